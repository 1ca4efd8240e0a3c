package `fun`.harshit.keelmessages.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import `fun`.harshit.keelmessages.data.ChatRow
import `fun`.harshit.keelmessages.data.Convo

// Item content of the chat list: each row is either a day separator or a message bubble.
internal fun chatViewItems(
    items: List<ChatRow>,
    maxBubble: Dp,
    convo: Convo,
    actions: ChatActions,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val p = items[i]
    when (p) {
        is ChatRow.Day -> {
            // Day rows pass only their label, so a separator takes no actions and ignores the
            // conversation.
            DayLabel(p.label)
        }

        is ChatRow.Bubble -> {
            // Every bubble takes its source from convo rather than from the row itself.
            BubbleItem(p, maxBubble, convo.source, actions)
        }
    }
}
