package `fun`.harshit.keelmessages.data

import android.telephony.SmsManager

/**
 * Pure rules for the outbox: which rows are due, how a row moves between
 * states after each outcome, how long it is kept and how it shows as a message.
 */
object OutboxRules {

    /** Maximum attempts before a message gives up. */
    const val MAX_ATTEMPTS = 8

    /** Base delay for exponential backoff. */
    const val BACKOFF_BASE_MS = 5_000L

    /** A backoff never waits longer than this. */
    const val BACKOFF_MAX_MS = 10 * 60_000L

    /** The same text to the same conversation within this time counts as a double tap. */
    const val DOUBLE_TAP_MS = 4_000L

    /** Result code of a successful SMS send or delivery report. */
    const val SMS_OK = -1

    /** A message queued longer than this is no longer sent. */
    const val STALE_MS = 12L * 60L * 60_000L

    /** Longest an SMS row may sit in `sending` before its outcome is treated as missed. */
    const val SMS_UNCONFIRMED_MS = 10L * 60_000L

    /** How long a sent or delivered server message is kept. */
    const val KEEP_SENT_MS = 1L * 60L * 60_000L

    /** How long a sent or delivered SMS is kept. */
    const val KEEP_SMS_MS = 3L * 24L * 60L * 60_000L

    /** How long a failed message is kept. */
    const val KEEP_FAILED_MS = 14L * 24L * 60L * 60_000L

    /** Applies the server's answer to a send: sent, queued for another try, or failed. */
    fun afterServer(r: OutRow, ok: Boolean, code: Int, error: String, now: Long): OutRow {
        // A success still counts as an attempt and clears any earlier error text.
        if (ok) {
            return r.copy(state = "sent", attempts = r.attempts + 1, updated = now, error = "")
        }
        val attempts = r.attempts + 1
        return when (serverVerdict(code)) {
            Verdict.Retry -> if (attempts >= MAX_ATTEMPTS) {
                r.copy(state = "failed", attempts = attempts, updated = now, error = error)
            } else {
                // The delay uses the count before this attempt, so the first retry waits 5 s, the
                // second 10 s and the third 20 s.
                r.copy(
                    state = "queued",
                    attempts = attempts,
                    nextAt = now + backoffMs(r.attempts),
                    updated = now,
                    error = error,
                )
            }
            else -> r.copy(state = "failed", attempts = attempts, updated = now, error = error)
        }
    }

    /**
     * The shift is clamped to 0..10, so negative or huge counts stay in range. For example, 3
     * gives 40,000 ms, while 7 gives 640,000 ms, which is capped to 600,000.
     */
    fun backoffMs(attempts: Int): Long =
        minOf(BACKOFF_BASE_MS shl attempts.coerceIn(0, 10), BACKOFF_MAX_MS)

    /** Which queued rows may be dispatched now, oldest first, only the oldest one per conversation. */
    fun due(rows: List<OutRow>, now: Long, online: Boolean): List<OutRow> {
        // The order of these filters matters. A conversation is claimed by its oldest queued row
        // before the waiting, stale and offline checks run. So a row that is backing off, stale or
        // offline-blocked still holds back every younger row in its conversation.
        val busy = HashSet<String>()
        return rows.filter { it.state == "queued" }.sortedBy { it.created }
            .filter { busy.add(it.conv) }
            .filterNot { waiting(it, now) }
            .filterNot { stale(it, now) }
            .filter { it.source == "sms" || online }
    }

    /**
     * This matches rows in any state after trimming. The window includes its end, so a row made
     * exactly 4,000 ms earlier still counts.
     */
    fun isDoubleTap(rows: List<OutRow>, conv: String, text: String, now: Long): Boolean {
        return rows.any {
            it.conv == conv && it.text.trim() == text.trim() &&
                now - it.created <= DOUBLE_TAP_MS
        }
    }

    fun afterSmsDelivered(r: OutRow, resultCode: Int, now: Long): OutRow {
        // A failed report for a queued, failed or delivered row changes nothing.
        if (resultCode != SMS_OK) {
            // A failed delivery report only counts for a row that is sending or sent.
            if (r.state != "sent" && r.state != "sending") return r
            return r.copy(
                state = "failed",
                updated = now,
                error = "The text was sent but not delivered.",
            )
        }
        // A row becomes delivered only once every part is both sent and delivered. With 2 parts,
        // the second good report completes it only if both parts were already sent.
        val newState = if (r.deliveredParts + 1 >= r.parts && r.sentParts >= r.parts)
            "delivered" else r.state
        return r.copy(state = newState, updated = now, deliveredParts = r.deliveredParts + 1)
    }

    /**
     * One SMS part has been handed to the radio. Advances the Sent state only
     * once every part is sent, and maps a transient radio failure back to
     * `queued` to retry instead of leaving the text stuck on `sending`.
     */
    fun afterSmsSent(r: OutRow, resultCode: Int, now: Long): OutRow {
        // Late callbacks for a finished row are ignored. A failed row with unsent parts can still
        // be advanced.
        if (r.state == "delivered" || (r.state == "failed" && r.sentParts >= r.parts)) {
            return r
        }
        return when (smsVerdict(resultCode)) {
            Verdict.Done -> {
                val sentParts = r.sentParts + 1
                // If delivery reports for every part came in before the last sent callback, the
                // row goes straight to delivered.
                if (sentParts >= r.parts) {
                    val newState = if (r.deliveredParts >= r.parts)
                        "delivered" else "sent"
                    r.copy(state = newState, updated = now, error = "", sentParts = sentParts)
                } else {
                    r.copy(updated = now, sentParts = sentParts)
                }
            }
            Verdict.Retry -> {
                // A transient failure is only retried while no part has gone out
                // yet, and only up to MAX_ATTEMPTS.
                if (r.sentParts != 0 || r.attempts + 1 >= MAX_ATTEMPTS) {
                    r.copy(
                        state = "failed",
                        attempts = r.attempts + 1,
                        updated = now,
                        error = smsErrorText(resultCode),
                    )
                } else {
                    r.copy(
                        state = "queued",
                        attempts = r.attempts + 1,
                        nextAt = now + backoffMs(r.attempts),
                        updated = now,
                        error = smsErrorText(resultCode),
                    )
                }
            }
            Verdict.Fail -> r.copy(
                state = "failed",
                attempts = r.attempts + 1,
                updated = now,
                error = smsErrorText(resultCode),
            )
        }
    }

    /**
     * The "out-" prefix makes Paging.isLocal treat this entry as local. Sent and delivered rows
     * are timed by when they went out, and others by when they were queued.
     */
    fun asMsg(r: OutRow): Msg = Msg(
        id = "out-${r.clientId}",
        ts = if (r.state == "sent" || r.state == "delivered") r.updated else r.created,
        inbound = false,
        text = r.text,
        kind = "text",
        sender = "",
        edited = false,
        deleted = false,
        status = OutState.status(r.state),
        clientId = r.clientId,
        note = r.error,
    )

    /**
     * Only queued rows can be waiting or stale. Other states always give false.
     */
    fun waiting(r: OutRow, now: Long): Boolean = r.state == "queued" && r.nextAt > now

    fun stale(r: OutRow, now: Long): Boolean =
        r.state == "queued" && now - r.created > STALE_MS

    /** Whether a row has waited out its retention and can be written off. */
    fun expired(r: OutRow, now: Long): Boolean = when (r.state) {
        "failed" -> now - r.updated > KEEP_FAILED_MS
        // Sent and delivered rows are kept longer when they went out as SMS.
        "sent", "delivered" -> now - r.updated >
            if (r.source == "sms") KEEP_SMS_MS else KEEP_SENT_MS
        // Queued and sending rows are never swept here.
        else -> false
    }

    /**
     * A row left in `sending` goes back to the queue if it was a server send.
     * An SMS row keeps waiting for its callback until [SMS_UNCONFIRMED_MS]
     * has passed, then it is marked failed with an explanation.
     */
    fun recover(r: OutRow, now: Long): OutRow {
        if (r.state != "sending") return r
        if (r.source != "sms") {
            // Setting nextAt to 0 makes the row due on the next pass.
            return r.copy(state = "queued", nextAt = 0L, updated = now)
        }
        // SMS rows are not requeued, because the radio may already have sent the text.
        if (now - r.updated > SMS_UNCONFIRMED_MS) {
            return r.copy(
                state = "failed",
                updated = now,
                error = "The phone never confirmed this text. Check your messaging app before sending it again.",
            )
        }
        return r
    }

    /** No response (0), a timeout (408) or any 5xx is retried; every other code fails. */
    fun serverVerdict(code: Int): Verdict = when {
        code == 0 || code == 408 || code in 500..599 -> Verdict.Retry
        else -> Verdict.Fail
    }

    /**
     * Codes not listed here fall back to a generic message.
     */
    fun smsErrorText(resultCode: Int): String = when (resultCode) {
        SmsManager.RESULT_ERROR_RADIO_OFF -> "Airplane mode or radio off."
        SmsManager.RESULT_ERROR_NULL_PDU -> "The text could not be built."
        SmsManager.RESULT_ERROR_NO_SERVICE -> "No signal."
        SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> "Your phone refuses to send more texts right now."
        SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE,
        SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED,
        SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED -> "Your carrier or phone blocked this number."
        SmsManager.RESULT_RADIO_NOT_AVAILABLE -> "The phone's radio is not available."
        else -> "The phone could not send it."
    }

    /**
     * Only signal and radio outages are retried. Every other failure code is final.
     */
    fun smsVerdict(resultCode: Int): Verdict = when (resultCode) {
        SMS_OK -> Verdict.Done
        SmsManager.RESULT_ERROR_NO_SERVICE,
        SmsManager.RESULT_ERROR_RADIO_OFF,
        SmsManager.RESULT_RADIO_NOT_AVAILABLE -> Verdict.Retry
        else -> Verdict.Fail
    }
}
