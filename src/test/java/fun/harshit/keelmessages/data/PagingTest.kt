/*
 * Checks Paging: merging server pages with local outbox bubbles, dropping local rows that the
 * server has echoed, restoring a scroll index by key, and choosing the older-page cursor after a
 * refresh.
 */
package `fun`.harshit.keelmessages.data

import org.junit.Assert.assertEquals
import org.junit.Test

class PagingTest {
    private val min = 60_000L
    /**
     * Messages are outbound unless told otherwise and carry no status by default.
     */
    private fun m(id: String, ts: Long, text: String = id, inbound: Boolean = false, status: MsgStatus = MsgStatus.None) =
        Msg(id, ts, inbound, text, "text", "", false, false, status = status)

    @Test fun mergeKeepsServerRowsSortsAndDropsEchoedLocalRows() {
        val server = listOf(m("s2", 20 * min, "hi"), m("s1", 10 * min, "old"))
        // Trace: s1 keeps its held text. out-a trimmed equals s2's "hi" and is 4 min after it, so
        // it is dropped; s2 stands in for one row only, so out-b stays, and the failed out-c stays
        // too. Sorted by time this gives s1 10, s2 20, out-c 21, out-b 24, out-d 26.
        val merged = Paging.merge(server, listOf(
            m("s1", 10 * min, "edited later"),                     // a held server row is not replaced
            m("out-a", 24 * min, " hi ", status = MsgStatus.Sent),  // echoed by s2 (4 min apart)
            m("out-b", 24 * min, "hi", status = MsgStatus.Sent),    // s2 stands in for one row only
            m("out-c", 21 * min, "old", status = MsgStatus.Failed), // failed rows stay
            m("out-d", 26 * min, "late"),
        ))
        assertEquals(listOf("s1" to "old", "s2" to "hi", "out-c" to "old", "out-b" to "hi", "out-d" to "late"),
            merged.map { it.id to it.text })
        // Outside the window, or against an inbound row, nothing is an echo.
        val far = listOf(m("s", 0, "hi"), m("in", 0, "yo", inbound = true), m("out-x", 5 * min + 1, "hi"), m("out-y", 0, "yo"))
        // out-x is one ms beyond the 5-minute window and out-y matches only an inbound row, so all
        // four rows are kept.
        assertEquals(4, Paging.dropEchoes(far).size)
        // A local row gives way to a later entry with its id.
        assertEquals(listOf("local-1" to "server"), Paging.merge(listOf(m("local-1", 1, "mine")), listOf(m("local-1", 1, "server"))).map { it.id to it.text })
    }

    @Test fun restoreIndexAndTheCursorAfterRefresh() {
        val items = Chat.items(listOf(m("a", 0), m("b", 1)))
        // Within the list Chat.items builds, key "m:b" sits at index 3; an unknown key falls back
        // to 0.
        assertEquals(3, Paging.restoreIndex(items, "m:b", 1))
        assertEquals(0, Paging.restoreIndex(items, "m:gone", 1))
        // After a refresh the older cursor is kept if the user had paged deeper; otherwise the
        // latest page's cursor replaces it.
        assertEquals(5L, Paging.nextAfterRefresh(5L, pagedDeeper = true, latestNext = 9L))
        assertEquals(9L, Paging.nextAfterRefresh(5L, pagedDeeper = false, latestNext = 9L))
    }
}
