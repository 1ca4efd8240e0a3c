package `fun`.harshit.keelmessages.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import app.ui.ThemeConfig
import app.ui.containerColor

// Tile that bumps [jump] to scroll the chat to its newest message.
@Composable
internal fun JumpToNewestButton(jump: MutableIntState) {
    // The background depends on the tile tone; dark themes use the
    // surface, blended slightly towards the foreground for the last tone.
    // Each tap increments jump, so repeated taps each give a new value.
    IconTile(
        icon = Icons.Filled.KeyboardArrowDown,
        contentDescription = "Jump to the newest message",
        onClick = { jump.intValue++ },
        tint = ThemeConfig.current().textHi,
        // Tone 2 mixes 6.5% of the foreground into the dark surface so the tile stands apart
        // from a dark background.
        fill = containerColor(2),
    )
}
