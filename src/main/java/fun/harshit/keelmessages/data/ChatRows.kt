package `fun`.harshit.keelmessages.data

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs

/** Bubble-run grouping + day-dividers → a flat list of [ChatRow]s. */
object ChatRows {
    /** Messages at most this many millis apart (on the same side) join one run. */
    const val RUN_GAP_MS = 5L * 60L * 1000L

    private fun day(z: ZoneId, m: Msg): LocalDate = Instant.ofEpochMilli(m.ts).atZone(z).toLocalDate()

    /**
     * A missing neighbour ends the run. Outbound messages join regardless of sender. The gap check
     * is symmetric and inclusive, and a run never crosses midnight in [z].
     */
    private fun joins(z: ZoneId, a: Msg?, b: Msg?): Boolean =
        a != null && b != null &&
            a.inbound == b.inbound &&
            // Inbound messages of different senders must not merge into one run.
            (!a.inbound || a.sender == b.sender) &&
            abs(b.ts - a.ts) <= RUN_GAP_MS &&
            day(z, a) == day(z, b)

    /**
     * [group] = group conversation: the FIRST inbound bubble of a run with a non-blank sender carries showSender.
     * Outbound bubbles and same-sender continuations stay sender-less.
     */
    fun build(messages: List<Msg>, now: Long = System.currentTimeMillis(), zone: ZoneId = ZoneId.systemDefault(), group: Boolean = false): List<ChatRow> {
        // Dedupe and sort first, so neighbours by index are chronological neighbours.
        val list = messages.distinctBy { it.id }.sortedBy { it.ts }
        val out = ArrayList<ChatRow>(list.size + 8)
        var lastDay: LocalDate? = null
        for (i in list.indices) {
            val m = list[i]
            val day = day(zone, m)
            if (day != lastDay) {
                out.add(ChatRow.Day(Chat.dayLabel(day, now, zone), day)); lastDay = day
            }
            val prev = list.getOrNull(i - 1)
            val next = list.getOrNull(i + 1)
            // With the same sender at 10:00, 10:04 and 10:10, the first two share a run. The
            // 6-minute gap starts a new one, and a lone message is both first and last.
            val first = !joins(zone, prev, m)
            val last = !joins(zone, m, next)
            // Only the top bubble of an inbound run with a named sender shows it, and only in a
            // group.
            val showSender = group && m.inbound && first && !m.sender.isBlank()
            out.add(ChatRow.Bubble(m, first, last, showSender))
        }
        return out
    }
}
