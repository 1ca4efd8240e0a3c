package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

// Feeds [stick] whether the list can no longer scroll forward, i.e. the
// reader is at the bottom.
internal suspend fun trackStickToBottom(
    state: LazyListState,
    stick: MutableState<Boolean>,
) {
    // snapshotFlow emits only when the result changes, and collect suspends until the calling
    // coroutine is cancelled.
    snapshotFlow { !state.canScrollForward }.collect(ChatViewStickCollector(stick))
}
