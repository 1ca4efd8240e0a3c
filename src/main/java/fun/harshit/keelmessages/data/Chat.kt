/*
 * Turns epoch-millisecond timestamps into display text and message lists into rows for the
 * conversation view. items dedupes messages by id, orders them by ts and inserts a ChatItem.Day,
 * labelled through dayLabel, before each message whose local date differs from the one before it.
 * preview falls back to the compact age from short when a conversation has no text.
 */
package `fun`.harshit.keelmessages.data

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Formatting and row-building for the conversation view. */
object Chat {

    fun clock(ms: Long, zone: ZoneId = ZoneId.systemDefault()): String =
        Instant.ofEpochMilli(ms).atZone(zone).let { "%02d:%02d".format(it.hour, it.minute) }

    fun dayLabel(d: LocalDate, now: Long, zone: ZoneId = ZoneId.systemDefault()): String {
        val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
        // diff counts whole days from d to today, so a date four days back gives 4 and a weekday
        // name, while a future date gives a negative value and falls to the date branch.
        return when (val diff = ChronoUnit.DAYS.between(d, today)) {
            0L -> "Today"
            1L -> "Yesterday"
            in 2..6 -> d.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
            else ->
                if (d.year == today.year) "${d.dayOfMonth} ${d.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())}"
                else "${d.dayOfMonth} ${d.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())} ${d.year}"
        }
    }

    /** Build the day-grouped row list from messages (deduped, time-ordered). */
    fun items(messages: List<Msg>, now: Long = System.currentTimeMillis(), zone: ZoneId = ZoneId.systemDefault()): List<ChatItem> {
        val out = ArrayList<ChatItem>()
        var lastDay: LocalDate? = null
        // distinctBy keeps the first message seen for each id, and sortedBy is stable, so messages
        // with equal ts keep their input order.
        for (m in messages.distinctBy { it.id }.sortedBy { it.ts }) {
            val day = Instant.ofEpochMilli(m.ts).atZone(zone).toLocalDate()
            if (day != lastDay) {
                out.add(ChatItem.Day(dayLabel(day, now, zone), day)); lastDay = day
            }
            out.add(ChatItem.Bubble(m))
        }
        return out
    }

    /** One-line conversation preview: the last text, or an approximate "last talked" age when there is none. */
    fun preview(c: Convo): String {
        var s = ""
        if (!c.lastText.isBlank()) {
            if (!c.lastInbound) {
                s = "You: "
            }
            s = s + c.lastText.replace('\n', ' ')
        } else if (c.approximate) {
            s = "Last talked " + short(c.lastMs, System.currentTimeMillis()) + " ago"
        }
        return s
    }

    /** Compact age of [ms] relative to [now]; empty for a non-positive timestamp. */
    fun short(ms: Long, now: Long): String {
        if (ms <= 0L) return ""
        // Integer division truncates: 90 minutes gives "1 h", 13 days gives "1 w", and a future ms
        // makes minutes negative, which yields "now".
        val minutes = (now - ms) / 60000L
        return when {
            minutes < 1L -> "now"
            minutes < 60L -> "$minutes min"
            minutes < 1440L -> "${minutes / 60} h"
            minutes < 10080L -> "${minutes / 1440} d"
            minutes < 525600L -> "${minutes / 10080} w"
            else -> "${minutes / 525600} y"
        }
    }
}
