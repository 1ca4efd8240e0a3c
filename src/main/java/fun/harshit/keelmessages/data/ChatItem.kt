package `fun`.harshit.keelmessages.data

import java.time.LocalDate

/** A row in the thread: a day divider or a bubble. */
sealed class ChatItem(val key: String) {
    /**
     * The "d:" and "m:" prefixes keep divider keys distinct from message-id keys.
     */
    class Day(val label: String, val day: LocalDate) : ChatItem("d:$day")
    class Bubble(val msg: Msg) : ChatItem("m:${msg.id}")
}
