package `fun`.harshit.keelmessages.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.LazyListState
import `fun`.harshit.keelmessages.data.ChatRow

// Fires once the chat has landed and the reader is within the first two
// rows of the list.
internal suspend fun trackLoadMore(
    state: LazyListState,
    landed: MutableState<Boolean>,
    ui: ChatUi,
    rows: List<ChatRow>,
    actions: ChatActions,
    restoreKey: MutableState<Any?>,
) {
    snapshotFlow {
        // Index 0 or 1 counts as near the top; the flow emits only when this result changes.
        landed.value && state.firstVisibleItemIndex <= 1
    }.collect(ChatViewLoadMoreCollector(ui, rows, actions, restoreKey))
}
