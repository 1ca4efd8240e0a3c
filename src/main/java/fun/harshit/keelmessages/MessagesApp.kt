/*
 * Sets up the server settings and applies the saved theme whenever any process of the app starts.
 */
package `fun`.harshit.keelmessages

import android.app.Application
import app.ui.ThemeManager

/** The app's start, in every process: the UI's and the one the flush job may start alone. */
class MessagesApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MessagesEnv.init(this)
        // The saved theme is in place before the first frame.
        ThemeManager.loadSavedTheme(this)
    }
}
