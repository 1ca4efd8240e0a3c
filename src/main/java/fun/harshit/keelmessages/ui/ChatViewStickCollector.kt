/*
 * Bridges a Boolean flow into Compose state; trackStickToBottom feeds it whether the list is at
 * its bottom.
 */
package `fun`.harshit.keelmessages.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Writes each emitted value into [stick].
internal class ChatViewStickCollector(
    private val stick: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * Each emission overwrites the previous value, so the latest one wins.
     */
    override suspend fun emit(value: Boolean) { stick.value = value }
}
