/*
 * Holds one inbox list's data and, through invoke, draws the row at an index, telling InboxRow
 * whether it is selected, pinned and needs a reply as of ui.now.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelmessages.data.Convo
import `fun`.harshit.keelmessages.data.Inbox

/** Lazy list item content for one inbox row. */
class InboxRowItem(
    private val items: List<Convo>,
    private val ui: InboxUi,
    private val selectedId: String,
    private val actions: InboxActions,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val c = items[index]
        InboxRow(c, ui.now, c.id == selectedId, c.id in ui.pinned, Inbox.needsReply(c, ui.now), actions)
    }
}
