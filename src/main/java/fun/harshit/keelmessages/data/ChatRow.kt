package `fun`.harshit.keelmessages.data

import java.time.LocalDate

/**
 * One renderable row in the conversation: a day divider OR a bubble. Bubble rows carry their run flags
 * (first/last in a run) and whether the sender is shown.
 */
sealed class ChatRow(val key: String) {
    /**
     * Keys are unique per list because dividers are emitted once per day and messages are deduped
     * by id.
     */
    class Day(val label: String, val day: LocalDate) : ChatRow("d:$day")

    /**
     * `first`/`last` = start/end of a same-sender, same-day consecutive run;
     * `showSender` = true only on the TOP bubble of an inbound run in a group conversation.
     */
    class Bubble(
        val msg: Msg,
        val first: Boolean,
        val last: Boolean,
        val showSender: Boolean,
    ) : ChatRow("m:${msg.id}")
}
