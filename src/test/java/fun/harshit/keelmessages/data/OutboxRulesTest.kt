/*
 * Checks OutboxRules, the pure state machine behind the outbox: how server answers and SMS sent
 * and delivery reports move a row between queued, sending, sent, delivered and failed; the
 * backoff; which rows are due to send; double-tap detection; expiry; recovery of sending rows; and
 * how a row is shown as a Msg.
 */
package `fun`.harshit.keelmessages.data

import android.telephony.SmsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OutboxRulesTest {
    private val now = 1_000_000_000L
    /**
     * Defaults give a queued one-part WhatsApp row created and updated at now.
     */
    private fun r(id: String = "c", conv: String = "a", state: String = "queued", created: Long = now, source: String = "whatsapp",
                  attempts: Int = 0, nextAt: Long = 0, updated: Long = now, text: String = "hi", parts: Int = 1, sent: Int = 0, delivered: Int = 0) =
        OutRow(id, conv, source, "T", "", text, state, attempts, nextAt, created, updated, "", parts, sent, delivered)

    @Test fun serverAnswersMoveTheRow() {
        // Success sets state to "sent", raises attempts from 2 to 3 and clears the old error.
        val ok = OutboxRules.afterServer(r(attempts = 2).copy(error = "old"), true, 0, "", now)
        assertEquals(listOf("sent", "3", ""), listOf(ok.state, ok.attempts.toString(), ok.error))
        // A 503 on attempt 2 requeues with nextAt = now + 20 s and keeps the server's text as the
        // error.
        val retry = OutboxRules.afterServer(r(attempts = 2), false, 503, "down", now)
        assertEquals(listOf("queued", "${now + 20_000}", "down"), listOf(retry.state, retry.nextAt.toString(), retry.error))
        // With attempts at 7, even a plain failure is final.
        assertEquals("failed", OutboxRules.afterServer(r(attempts = 7), false, 0, "x", now).state)
        // Rate limits and refusals are final.
        assertEquals("failed", OutboxRules.afterServer(r(), false, 429, "x", now).state)
        assertEquals("failed", OutboxRules.afterServer(r(), false, 404, "x", now).state)
        // The expected values double from 5 s per attempt, stop at 10 min by seven attempts, and a
        // negative count gives the first step.
        assertEquals(listOf(5_000L, 40_000L, 600_000L, 5_000L), listOf(0, 3, 7, -1).map(OutboxRules::backoffMs))
    }

    @Test fun dueTakesTheOldestRowPerChatAndHoldsServerRowsOffline() {
        // Chat a's oldest row a1 is backing off, and a2 waits behind it; "old" is older than
        // STALE_MS and "x" has failed, so neither is due. Due rows come oldest first, and offline
        // only SMS is sent.
        val rows = listOf(
            r("a2", "a", created = now - 1), r("a1", "a", created = now - 2, nextAt = now + 1), // a1 backs off and holds a2
            r("b1", "b", created = now - 3), r("s1", "s", created = now - 4, source = "sms"),
            r("old", "o", created = now - OutboxRules.STALE_MS - 1), r("x", "x", state = "failed"),
        )
        assertEquals(listOf("s1", "b1"), OutboxRules.due(rows, now, online = true).map { it.clientId })
        assertEquals(listOf("s1"), OutboxRules.due(rows, now, online = false).map { it.clientId })
        // A repeat counts as a double tap when it is in the same chat with the same trimmed text,
        // up to 4000 ms later inclusive.
        assertTrue(OutboxRules.isDoubleTap(listOf(r(created = now - 4_000)), "a", " hi ", now))
        assertFalse(OutboxRules.isDoubleTap(listOf(r(created = now - 4_001)), "a", "hi", now))
    }

    @Test fun smsReportsCountPartsInEitherOrder() {
        // A two-part SMS: delivery reports are counted even before both parts are sent, but the
        // row becomes "delivered" only once every part is both sent and delivered.
        var row = r(state = "sending", parts = 2, source = "sms")
        row = OutboxRules.afterSmsSent(row, OutboxRules.SMS_OK, now)
        assertEquals("sending" to 1, row.state to row.sentParts)
        row = OutboxRules.afterSmsDelivered(row, OutboxRules.SMS_OK, now)
        row = OutboxRules.afterSmsDelivered(row, OutboxRules.SMS_OK, now)
        assertEquals("sending", row.state) // delivered twice, yet one part is not sent
        assertEquals("delivered", OutboxRules.afterSmsSent(row, OutboxRules.SMS_OK, now).state)
        // A radio outage retries only while nothing went out; a refusal is final.
        assertEquals("queued", OutboxRules.afterSmsSent(r(state = "sending"), SmsManager.RESULT_ERROR_NO_SERVICE, now).state)
        assertEquals("failed", OutboxRules.afterSmsSent(r(state = "sending", parts = 2, sent = 1), SmsManager.RESULT_ERROR_NO_SERVICE, now).state)
        assertEquals("failed", OutboxRules.afterSmsSent(r(state = "sending"), SmsManager.RESULT_ERROR_LIMIT_EXCEEDED, now).state)
        assertEquals("queued", OutboxRules.afterSmsDelivered(r(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, now).state)
        assertEquals("failed", OutboxRules.afterSmsDelivered(r(state = "sent"), SmsManager.RESULT_ERROR_GENERIC_FAILURE, now).state)
    }

    @Test fun upkeepExpiresRecoversAndShowsRows() {
        val hour = 3_600_000L
        // A sent non-SMS row expires once it is more than an hour old; a sent SMS row does not,
        // and a queued row never does.
        assertTrue(OutboxRules.expired(r(state = "sent", updated = now - hour - 1), now))
        assertFalse(OutboxRules.expired(r(state = "sent", updated = now - hour - 1, source = "sms"), now))
        assertFalse(OutboxRules.expired(r(state = "queued", updated = 0), now))
        // A server row caught in "sending" goes back to queued; an SMS row stays sending for up to
        // 600 000 ms after its update, then fails.
        assertEquals("queued", OutboxRules.recover(r(state = "sending"), now).state)
        assertEquals("sending", OutboxRules.recover(r(state = "sending", source = "sms", updated = now - 600_000), now).state)
        assertEquals("failed", OutboxRules.recover(r(state = "sending", source = "sms", updated = now - 600_001), now).state)
        // The bubble id is "out-" plus clientId; sent rows show their updated time and failed rows
        // their created time.
        val sent = OutboxRules.asMsg(r(state = "sent", created = 1, updated = 2))
        assertEquals(listOf("out-c", "2", "Sent"), listOf(sent.id, sent.ts.toString(), sent.status.label))
        assertEquals(1L, OutboxRules.asMsg(r(state = "failed", created = 1, updated = 2)).ts)
    }
}
