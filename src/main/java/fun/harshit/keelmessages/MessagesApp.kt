package `fun`.harshit.keelmessages

import android.app.Application

/** The app's start, in every process: the UI's and the one the flush job may start alone. */
class MessagesApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MessagesEnv.init(this)
    }
}
