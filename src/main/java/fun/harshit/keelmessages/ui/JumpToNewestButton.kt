package `fun`.harshit.keelmessages.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.lerp
import app.ui.AppIcons
import app.ui.ThemeConfig
import util.tileTone

// Tile that bumps [jump] to scroll the chat to its newest message.
@Composable
internal fun JumpToNewestButton(jump: androidx.compose.runtime.MutableIntState) {
    val dark = ThemeConfig.current().isDark
    // The background depends on the tile tone; dark themes use the
    // surface, blended slightly towards the foreground for the last tone.
    val tone = tileTone(2, 0, 2)
    // Each tap increments jump, so repeated taps each give a new value.
    IconTile(
        icon = AppIcons.JumpToNewest.vector(),
        contentDescription = "Jump to the newest message",
        onClick = { jump.intValue++ },
        tint = ThemeConfig.current().foreground,
        containerColor = when (tone) {
            0 -> ThemeConfig.current().tile
            1 -> if (dark) ThemeConfig.current().surface else ThemeConfig.current().tile
            else -> if (dark) {
                // Mixes 6.5% of the foreground into the surface so the tile stands apart from a
                // dark background.
                lerp(
                    ThemeConfig.current().surface, ThemeConfig.current().foreground, 0.065f,
                )
            } else {
                ThemeConfig.current().raisedTile
            }
        },
    )
}
