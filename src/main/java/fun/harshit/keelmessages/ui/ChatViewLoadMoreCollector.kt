package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.ChatRow
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Asks for the next page when the trigger fires and paging is idle,
// remembering the first row's key so the scroll position can be restored.
internal class ChatViewLoadMoreCollector(
    private val ui: ChatUi,
    private val rows: List<ChatRow>,
    private val actions: ChatActions,
    private val restoreKey: MutableState<Any?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // All must hold: a true trigger, more pages left, no load in flight, no earlier error, and
        // the first load done.
        if (value && ui.hasMore && !ui.loadingMore && ui.moreError == null && ui.loaded) {
            // Null when rows is empty.
            restoreKey.value = rows.firstOrNull()?.key
            actions.onLoadMore()
        }
    }
}
