package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.Msg

/** Content-level callbacks for user actions in the chat. */
class ChatActions(
    val onBack: (() -> Unit)?,
    val onRefresh: () -> Unit,
    val onLoadMore: () -> Unit,
    val onPerson: () -> Unit,
    val onRetry: (Msg) -> Unit,
    val onCancel: (Msg) -> Unit,
    val onToggleUnread: () -> Unit,
    val onTogglePin: () -> Unit,
    val onHide: () -> Unit,
) {
    /**
     * One shared instance; its lambdas capture nothing, so every caller needing inert actions can
     * reuse the same value.
     */
    companion object {
        // No back action; every other callback does nothing.
        val None = ChatActions(
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
