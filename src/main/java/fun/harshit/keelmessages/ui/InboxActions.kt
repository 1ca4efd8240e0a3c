/*
 * Bundles the inbox screen's callbacks, one for refresh and seven that receive the affected
 * conversation, so they travel as a single value instead of eight separate parameters.
 */
package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.Convo

/** Callbacks for inbox interactions; [None] ignores all of them. */
class InboxActions(
    val onRefresh: () -> Unit,
    val onOpen: (Convo) -> Unit,
    val onReply: (Convo) -> Unit,
    val onArchive: (Convo) -> Unit,
    val onUndoArchive: (Convo) -> Unit,
    val onToggleRead: (Convo) -> Unit,
    val onTogglePin: (Convo) -> Unit,
    val onPerson: (Convo) -> Unit,
) {
    companion object {
        val None = InboxActions({}, {}, {}, {}, {}, {}, {}, {})
    }
}
