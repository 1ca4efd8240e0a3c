/*
 * Loads the device's saved theme into ThemeConfig once per process, and maps a container depth
 * level to a theme colour.
 */
package app.ui

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/** Applies the theme saved on this device, once per process. */
object ThemeManager {
    /** Set by the first load; later calls return at once. */
    @Volatile
    internal var loaded = false

    fun loadSavedTheme(context: Context) {
        if (loaded) return
        // The flag is set before the read, so a failed or empty read still counts as loaded and is
        // not tried again.
        loaded = true
        // A failed read counts as no saved theme.
        val json = runCatching { ThemeSyncPrefs(context).prefs.getString("json", null) }.getOrNull()
        ThemeConfig.apply(json)
    }
}

/**
 * Container colour by level: 0 card; 1 inkRaised in dark mode, else card; 2 inkRaised lifted
 * towards textHi in dark mode, else ink.
 */
fun containerColor(level: Int): Color {
    val theme = ThemeConfig.current()
    // Levels are clamped to 0..2, so -1 gives card and 5 gives the level-2 colour.
    return when (level.coerceIn(0, 2)) {
        0 -> theme.card
        1 -> if (theme.dark) theme.inkRaised else theme.card
        else -> if (theme.dark) lerp(theme.inkRaised, theme.textHi, 0.065f) else theme.ink
    }
}
