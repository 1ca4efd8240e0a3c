package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of a row's long-press menu (also offered as an accessibility action). */
data class MenuAction(val label: String, val onClick: () -> Unit, val icon: ImageVector)
