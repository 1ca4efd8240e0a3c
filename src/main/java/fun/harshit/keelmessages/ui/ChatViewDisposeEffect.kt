package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import `fun`.harshit.keelmessages.data.ChatRow
import `fun`.harshit.keelmessages.data.Convo

// On dispose, stores the chat's scroll position in ScrollMemo, anchored
// on the key of the first visible row, if that row is loaded.
internal class ChatViewDisposeEffect(
    private val state: LazyListState,
    private val convo: Convo,
    private val rowsNow: State<List<ChatRow>>,
    private val headerNow: State<Int>,
) : DisposableEffectResult {
    override fun dispose() {
        // The list counts header items first, so subtracting them gives the row index; index 3
        // with 2 headers is row 1.
        val firstVisibleKey = rowsNow.value.getOrNull(
            state.firstVisibleItemIndex - headerNow.value,
        )?.key
        // A header in view, or an index past the rows, gives null, and nothing is stored.
        if (firstVisibleKey != null) {
            ScrollMemo.put(
                convo.id,
                ScrollMemo.Pos(
                    firstVisibleKey,
                    state.firstVisibleItemScrollOffset,
                    !state.canScrollForward,
                ),
            )
        }
    }
}
