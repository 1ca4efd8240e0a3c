/*
 * Exercises MessagesDb under Robolectric on a file named test.db: the outbox claim as a
 * compare-and-set and cancel, the persistence of flags, drafts, meta and conversations through a
 * second instance on the same file, and trimming of the per-chat message cache.
 */
package `fun`.harshit.keelmessages.data

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesDbTest {
    private val db = MessagesDb(ApplicationProvider.getApplicationContext(), "test.db")
    /**
     * Builds an SMS outbox row in the given state, with created and updated both at 1.
     */
    private fun r(id: String, state: String = "queued") = OutRow(id, "a", "sms", "T", "+1555", "hi", state, 0, 0, 1, 1, "", 2, 1, 0)
    private fun m(id: String, ts: Long) = Msg(id, ts, true, "t$id", "text", "", false, false)

    @Test fun outboxClaimIsACompareAndSetAndCancelSparesSendingRows() {
        db.putOut(r("q")); db.putOut(r("f", "failed"))
        assertEquals(r("q"), db.outboxRow("q"))
        // The first claim moves the row from queued to sending and stamps updated = 5; the second
        // claim fails because the row is no longer queued.
        assertTrue(db.claim("q", 5))
        assertFalse(db.claim("q", 6))
        assertEquals("sending" to 5L, db.outboxRow("q")!!.let { it.state to it.updated })
        // Cancel gives null and leaves a sending row in place; on the failed row it returns that
        // row and deletes it.
        assertNull(db.cancel("q"))
        assertEquals(listOf("q", "f"), db.outbox().map { it.clientId })
        assertEquals("failed", db.cancel("f")!!.state)
        assertNull(db.outboxRow("f"))
    }

    @Test fun flagsDraftsAndMetaSurviveAReopen() {
        db.putFlags("a", LocalFlags(pinned = true, archivedAtMs = 2, readAtMs = 3, forcedUnread = true))
        db.putFlags("b", LocalFlags())
        // Saving an empty draft removes the earlier "x", so "b" is absent from drafts().
        db.putDraft("a", "half a thought"); db.putDraft("b", "x"); db.putDraft("b", "")
        // The 500-character last text is stored cut to 400, the second argument is kept as meta
        // "inbox_at", and fallback = true is kept as "1".
        db.saveConvos(listOf(Convo("c", "sms", "T", null, "", "x".repeat(500), 9, true, 1, "", false)), 77, fallback = true)
        // A second instance on the same file reads everything back from disk rather than from
        // memory.
        val again = MessagesDb(ApplicationProvider.getApplicationContext(), "test.db")
        assertEquals(mapOf("a" to LocalFlags(true, 2, 3, true), "b" to LocalFlags()), again.flags())
        assertEquals(mapOf("a" to "half a thought"), again.drafts())
        assertEquals(listOf("77", "1"), listOf(again.meta("inbox_at"), again.meta("inbox_fallback")))
        assertEquals(400, again.convos().single().lastText.length)
    }

    @Test fun messageCacheKeepsTheNewestAndSkipsLocalRows() {
        // 250 rows plus a local "out-" row: the local row is not cached, and trimming keeps the
        // newest KEEP_PER_CHAT rows oldest first, so 51 to 250.
        db.saveMessages("a", (1..250).map { m("$it", it.toLong()) } + m("out-x", 999))
        val kept = db.messages("a")
        assertEquals(MessagesDb.KEEP_PER_CHAT, kept.size)
        assertEquals("51" to "250", kept.first().id to kept.last().id)
        // With trim = false the extra row raises the count to 201; a limit of 2 returns the newest
        // two, still in ascending order.
        db.saveMessages("a", listOf(m("0", 0)), trim = false)
        assertEquals(201, db.messages("a", 500).size)
        assertEquals(listOf("249", "250"), db.messages("a", 2).map { it.id })
        assertTrue(db.messages("b").isEmpty())
    }
}
