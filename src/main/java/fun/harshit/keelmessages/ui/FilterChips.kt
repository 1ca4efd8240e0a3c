/*
 * Draws the All, Unread and Needs reply chips, which set the inbox filter through onFilter. All
 * always selects All. The other two act as toggles: tapping the selected one returns to All,
 * otherwise it selects itself.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.MessageChip
import `fun`.harshit.keelmessages.data.Filter

@Composable
fun FilterChips(
    filter: Filter,
    onFilter: (Filter) -> Unit,
    unread: Int,
    needs: Int,
) {
    val allSelected = filter == Filter.All
    // This handler does not read filter, so it is rebuilt only when onFilter changes.
    val onSelectAll = remember(onFilter) { { selectAll(onFilter) } }
    MessageChip("All", allSelected, onSelectAll)
    // A positive count is appended, so 3 gives "Unread 3", while zero or below gives just
    // "Unread".
    val unreadTitle = "Unread" + if (unread > 0) " $unread" else ""
    val unreadSelected = filter == Filter.Unread
    // filter is a key because the toggle reads it, and without it the lambda would compare against
    // a stale filter.
    val onToggleUnread = remember(onFilter, filter) { { toggleUnread(onFilter, filter) } }
    MessageChip(unreadTitle, unreadSelected, onToggleUnread)
    val needsTitle = "Needs reply" + if (needs > 0) " $needs" else ""
    val needsSelected = filter == Filter.NeedsReply
    val onToggleNeedsReply = remember(onFilter, filter) { { toggleNeedsReply(onFilter, filter) } }
    MessageChip(needsTitle, needsSelected, onToggleNeedsReply)
}

private fun selectAll(onFilter: (Filter) -> Unit) {
    onFilter(Filter.All)
}

private fun toggleUnread(onFilter: (Filter) -> Unit, filter: Filter) {
    // For example, tapping while Unread is active sends All, and tapping while NeedsReply is
    // active sends Unread.
    onFilter(if (filter == Filter.Unread) Filter.All else Filter.Unread)
}

private fun toggleNeedsReply(onFilter: (Filter) -> Unit, filter: Filter) {
    onFilter(if (filter == Filter.NeedsReply) Filter.All else Filter.NeedsReply)
}
