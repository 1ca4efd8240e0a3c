/*
 * Checks Inbox: the needs-reply rule with its three-hour threshold and its count over duplicates,
 * and Inbox.apply, which removes repeated ids, filters by source, unread or needs-reply, searches
 * and sorts newest first. Times are in whole hours, with now set at 100 h.
 */
package `fun`.harshit.keelmessages.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InboxTest {
    /**
     * One hour in ms; now = 100 h keeps every test time positive.
     */
    private val h = 3_600_000L
    private val now = 100 * h
    private fun c(id: String, source: String = "whatsapp", lastMs: Long = now, inbound: Boolean = true, unread: Int = 0,
                  title: String = id, text: String = "", address: String = "", approximate: Boolean = false) =
        Convo(id, source, title, null, "", text, lastMs, inbound, unread, address, false, approximate)

    @Test fun needsReplyStartsAtThreeHoursAndOnlyForTheirRealLastMessage() {
        // Exactly three hours ago counts and one millisecond later does not; outbound last
        // messages, approximate rows and lastMs = 0 never count.
        assertTrue(Inbox.needsReply(c("a", lastMs = now - 3 * h), now))
        assertFalse(Inbox.needsReply(c("a", lastMs = now - 3 * h + 1), now))
        assertFalse(Inbox.needsReply(c("a", lastMs = now - 5 * h, inbound = false), now))
        assertFalse(Inbox.needsReply(c("a", lastMs = now - 5 * h, approximate = true), now))
        assertFalse(Inbox.needsReply(c("a", lastMs = 0), now))
        // A duplicated row counts once.
        assertEquals(1, Inbox.needsReplyCount(listOf(c("a", lastMs = 0 + h), c("a", lastMs = 0 + h)), now))
    }

    @Test fun applyDedupesFiltersSearchesAndSortsNewestFirst() {
        val all = listOf(
            c("w", lastMs = 1, title = "Anna Rao", unread = 2),
            c("w", lastMs = 9, title = "duplicate"),
            c("i", "instagram", lastMs = 5, text = "see you at NOON"),
            c("s", "sms", lastMs = 7, address = "+15550102"),
        )
        // The first "w" (time 1) wins over its duplicate (time 9): w sorts last and the search for
        // its title still finds it. Sorting newest first gives s (7), i (5), w (1).
        assertEquals(listOf("s", "i", "w"), Inbox.apply(all, Filter.All, "", now).map { it.id })
        // The query is trimmed and compared case-insensitively against the title, the last text
        // and the address.
        assertEquals(listOf("w"), Inbox.apply(all, Filter.All, "  ANNA ", now).map { it.id })
        assertEquals(listOf("i"), Inbox.apply(all, Filter.All, "noon", now).map { it.id })
        assertEquals(listOf("s"), Inbox.apply(all, Filter.All, "5550", now).map { it.id })
        assertEquals(listOf("i"), Inbox.apply(all, Filter.Instagram, "", now).map { it.id })
        assertEquals(listOf("s"), Inbox.apply(all, Filter.Sms, "", now).map { it.id })
        assertEquals(listOf("w"), Inbox.apply(all, Filter.Unread, "", now).map { it.id })
        // Every row is inbound and its lastMs of a few ms is far more than three hours before now,
        // so all three need a reply.
        assertEquals(listOf("s", "i", "w"), Inbox.apply(all, Filter.NeedsReply, "", now).map { it.id })
    }
}
