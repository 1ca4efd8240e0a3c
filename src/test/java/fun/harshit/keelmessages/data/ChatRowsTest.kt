/*
 * Checks how ChatRows.build turns an unordered message list into day dividers and bubbles, and how
 * Chat formats day labels, relative ages, clock times and previews. Every time is pinned to UTC
 * and to a fixed day at 23:40, so a few minutes later crosses midnight and the expected labels do
 * not depend on the machine's zone.
 */
package `fun`.harshit.keelmessages.data

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale

class ChatRowsTest {
    private val z = ZoneOffset.UTC
    private val min = 60_000L
    private val day = LocalDate.of(2026, 3, 10)
    /**
     * t0 is 23:40 UTC, so t0 + 21 min falls at 00:01 on the next day; that is what produces the
     * second day divider.
     */
    private val t0 = day.atTime(23, 40).toInstant(z).toEpochMilli()
    /**
     * Builds a message whose text equals its id; outbound messages always get an empty sender.
     */
    private fun m(id: String, ts: Long, inbound: Boolean = true, sender: String = "Ravi") =
        Msg(id, ts, inbound, id, "text", if (inbound) sender else "", false, false)

    @Test fun buildsDayDividersRunsAndSenderLabels() {
        val msgs = listOf(
            m("a", t0), m("b", t0 + 5 * min), m("b", t0 + 5 * min), m("c", t0 + 6 * min, sender = "Ines"),
            m("d", t0 + 7 * min, inbound = false), m("e", t0 + 19 * min, inbound = false), // 12 min gap
            m("f", t0 + 21 * min, inbound = false), // after midnight
        )
        // The input is shuffled with a fixed seed, so build must sort by time and drop the
        // repeated "b" itself. Trace: a and b form one run (F on a, L on b); a change of sender
        // starts c as its own run; d turns outbound; the 12-minute gap splits e from d; f follows
        // a new divider. Sender labels (S) appear only on the first inbound bubble of a run.
        val rows = ChatRows.build(msgs.shuffled(java.util.Random(1)), now = t0, zone = z, group = true)
        val shape = rows.map {
            when (it) {
                is ChatRow.Day -> "day ${it.day}"
                is ChatRow.Bubble -> it.msg.id + (if (it.first) "F" else "") + (if (it.last) "L" else "") + (if (it.showSender) "S" else "")
            }
        }
        assertEquals(listOf("day 2026-03-10", "aFS", "bL", "cFLS", "dFL", "eFL", "day 2026-03-11", "fFL"), shape)
        // With group = false, even a lone inbound bubble never shows its sender.
        val single = ChatRows.build(msgs.take(1), now = t0, zone = z, group = false).last() as ChatRow.Bubble
        assertEquals(false, single.showSender)
    }

    @Test fun labelsAndAges() {
        val was = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            val now = t0
            // The default locale is pinned to US so weekday and month names are English, and it is
            // restored in finally. Within the week a weekday is shown (three days back is a
            // Saturday), older dates in the same year show day and month, and dates in another
            // year add the year.
            assertEquals(listOf("Today", "Yesterday", "Saturday", "28 Feb", "10 Mar 2025"),
                listOf(day, day.minusDays(1), day.minusDays(3), day.minusDays(10), day.minusYears(1)).map { Chat.dayLabel(it, now, z) })
        } finally {
            Locale.setDefault(was)
        }
        val n = 1_000_000_000_000L
        // Traces of Chat.short: 0 gives an empty label, a time in the future gives "now", and
        // units round down, so 90 min reads "1 h", 1439 min reads "23 h", and exactly 1440 min,
        // 10080 min and 525600 min read "1 d", "1 w" and "1 y".
        assertEquals(listOf("", "now", "59 min", "1 h", "23 h", "1 d", "1 w", "1 y"),
            listOf(0L, n + min, n - 59 * min, n - 90 * min, n - 1439 * min, n - 1440 * min, n - 10080 * min, n - 525600 * min)
                .map { Chat.short(it, n) })
        assertEquals("21:05", Chat.clock(day.atTime(21, 5).toInstant(z).toEpochMilli(), z))
        // The last message is outbound and holds a newline; preview flattens the newline to a
        // space and adds "You: " only while lastInbound is false.
        val c = Convo("x", "sms", "T", null, "", "see\nyou", 0, false, 0, "", false)
        assertEquals("You: see you", Chat.preview(c))
        assertEquals("see you", Chat.preview(c.copy(lastInbound = true)))
    }
}
