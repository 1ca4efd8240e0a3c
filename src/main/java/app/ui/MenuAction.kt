/*
 * Describes a labelled action with an icon and shows a list of them as a Material dropdown menu.
 * Visibility is driven by the caller's expanded flag.
 */
package app.ui

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of a row's long-press menu (also offered as an accessibility action). */
data class MenuAction(val label: String, val onClick: () -> Unit, val icon: ImageVector)

/**
 * A row's menu. Dismissing it, or picking any item, calls [onDismiss], so it never stays open after
 * an action.
 */
@Composable
fun RowMenu(expanded: Boolean, onDismiss: () -> Unit, items: List<MenuAction>) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        // Items appear in list order; an empty list opens a menu with no entries.
        items.forEach { item ->
            DropdownMenuItem(
                text = { Text(item.label) },
                onClick = { onDismiss(); item.onClick() },
                leadingIcon = { Icon(item.icon, contentDescription = null) },
            )
        }
    }
}
