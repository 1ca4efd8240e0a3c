/*
 * Hosts the messaging UI in a single Compose activity under the current theme.
 */
package `fun`.harshit.keelmessages

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import app.ui.ThemeConfig
import `fun`.harshit.keelmessages.ui.MessagesHome

/** The launcher screen: the inbox and the open chat, under the app's theme. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val theme = ThemeConfig.current()
            // Only primary, surface, onSurface and error come from the theme. Every other Material
            // colour role keeps the stock dark or light value.
            val scheme = if (theme.dark) darkColorScheme() else lightColorScheme()
            MaterialTheme(colorScheme = scheme.copy(primary = theme.accent, surface = theme.card, onSurface = theme.textHi, error = theme.down)) {
                // Text and icons with no explicit colour take textHi.
                CompositionLocalProvider(LocalContentColor provides theme.textHi) { MessagesHome() }
            }
        }
    }
}
