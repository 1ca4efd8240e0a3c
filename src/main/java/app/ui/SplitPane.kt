/*
 * Chooses between two panes side by side and one pane at a time from the screen width in dp. In
 * the wide layout both panes stay composed and showDetail is ignored. In the narrow one only the
 * chosen pane is composed, so switching panes drops the other pane's remembered state.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * List and detail side by side from 600 dp wide ([listFraction] of the width for the list, then
 * [divider] or a hairline); below that one pane at a time, the detail while [showDetail].
 */
@Composable
fun DsSplitPane(
    showDetail: Boolean,
    list: @Composable () -> Unit,
    detail: @Composable () -> Unit,
    divider: (@Composable () -> Unit)?,
    listFraction: Float,
) {
    // This is the whole screen's configuration width, not the space given to this composable.
    if (LocalConfiguration.current.screenWidthDp >= 600) {
        Row(Modifier.fillMaxSize()) {
            // listFraction is a share of the row's width. For example, 0.4 on a 1000 dp screen
            // gives a 400 dp list, and the detail takes what remains after the divider.
            Box(Modifier.fillMaxHeight().fillMaxWidth(listFraction)) { list() }
            if (divider != null) {
                divider()
            } else {
                // Default divider: a line DividerThickness dp wide in the theme's line colour.
                Box(Modifier.fillMaxHeight().width(DividerThickness.dp).background(ThemeConfig.current().line))
            }
            Box(Modifier.fillMaxHeight().weight(1f)) { detail() }
        }
    } else {
        Box(Modifier.fillMaxSize()) { if (showDetail) detail() else list() }
    }
}
