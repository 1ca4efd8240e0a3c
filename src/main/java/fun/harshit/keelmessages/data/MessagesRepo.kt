package `fun`.harshit.keelmessages.data

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import `fun`.harshit.keelmessages.MessagesEnv
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.Connectivity
import app.api.ApiException
import permissions.Permissions
import java.util.UUID

/**
 * Owns the inbox, the outbox and the local flags. Screens read the `StateFlow`s here and call its
 * functions; the database is the source of truth, and every message is written there before any
 * attempt to send it.
 */
object MessagesRepo {

    private lateinit var app: Context
    private lateinit var db: MessagesDb
    private var attached = false
    private var started = false
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()
    private val diskReady = CompletableDeferred<Unit>()

    private val _convos = MutableStateFlow<List<Convo>?>(null)
    val convos: StateFlow<List<Convo>?> = _convos.asStateFlow()
    val online: StateFlow<Boolean> get() = Connectivity.online
    /** When the inbox last came from the server. */
    private val _inboxAt = MutableStateFlow(0L)
    val inboxAt: StateFlow<Long> = _inboxAt.asStateFlow()
    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    /** Whether the last inbox is the people-feed fallback (no conversations endpoint). */
    private val _fallback = MutableStateFlow(false)
    val fallback: StateFlow<Boolean> = _fallback.asStateFlow()

    private val _flags = MutableStateFlow<Map<String, LocalFlags>>(emptyMap())
    val flags: StateFlow<Map<String, LocalFlags>> = _flags.asStateFlow()

    private val _outbox = MutableStateFlow<List<OutRow>>(emptyList())
    val outbox: StateFlow<List<OutRow>> = _outbox.asStateFlow()

    /** What the server says about sending; null until it has answered. */
    private val _sendSwitch = MutableStateFlow<Boolean?>(null)
    val sendSwitch: StateFlow<Boolean?> = _sendSwitch.asStateFlow()
    private var switchAt = 0L

    private var drafts = HashMap<String, String>()
    private val draftJobs = HashMap<String, Job>()

    // The last people list the server sent, kept in memory and reused while it is fresh.
    private var people: List<PersonLite> = emptyList()
    private var peopleAt = 0L

    private val inboxMutex = Mutex()
    private val flushMutex = Mutex()
    /**
     * Conflated: many kicks during one pass leave a single pending wake, so the loop runs at most
     * one extra pass.
     */
    private val kick = Channel<Unit>(Channel.CONFLATED)

    private fun recoverRow(now: Long, row: OutRow) = OutboxRules.recover(row, now)

    private fun archiveFlags(id: String, flags: LocalFlags): LocalFlags {
        // The archive time is never before the last message. Example: last message at 1000 with
        // the clock at 900 gives 1000.
        val archivedAt = maxOf(lastMsOf(id), System.currentTimeMillis())
        return flags.copy(pinned = false, archivedAtMs = archivedAt)
    }

    private fun queueRow(row: OutRow) = row.copy(
        state = "queued",
        nextAt = 0L,
    )

    private fun failedRow(row: OutRow, message: String) = row.copy(
        state = "failed",
        updated = System.currentTimeMillis(),
        error = message,
    )

    private fun unarchiveFlags(flags: LocalFlags) = flags.copy(archivedAtMs = 0L)

    private fun withSmsParts(row: OutRow) = row.copy(parts = SmsSender.parts(app, row.text))

    private fun markUnreadFlags(flags: LocalFlags) = flags.copy(forcedUnread = true)

    private fun markReadFlags(id: String, flags: LocalFlags): LocalFlags {
        // The read time never moves back and covers the last message.
        val readAt = maxOf(lastMsOf(id), flags.readAtMs)
        return flags.copy(readAtMs = readAt, forcedUnread = false)
    }

    private fun markSmsFailed(row: OutRow, message: String) {
        update(row.clientId) { failedRow(it, message) }
    }

    private fun expireRow(now: Long, row: OutRow) = row.copy(
        state = "failed",
        updated = now,
        error = "This waited too long to send by itself. Tap Retry if you still want it to go.",
    )

    private fun retryRow(row: OutRow): OutRow {
        // Rows that are not failed come back unchanged, so update writes nothing.
        if (row.state != "failed") return row
        val now = System.currentTimeMillis()
        // Counts, error and both times are reset as for a new row.
        return row.copy(
            state = "queued",
            attempts = 0,
            nextAt = 0L,
            created = now,
            updated = now,
            error = "",
            sentParts = 0,
            deliveredParts = 0,
        )
    }

    /**
     * An unknown id falls back to the current time.
     */
    private fun lastMsOf(id: String): Long =
        _convos.value?.firstOrNull { it.id == id }?.lastMs ?: System.currentTimeMillis()

    // ---- boot ----

    @Synchronized
    fun attach(ctx: Context) {
        // Later calls do nothing, so attach can be called from any entry point.
        if (attached) return
        app = ctx.applicationContext
        db = MessagesDb(app)
        attached = true
        scope.launch { loadDisk() }
    }

    private fun loadDisk() {
        try {
            val now = System.currentTimeMillis()
            _flags.value = db.flags()
            drafts = HashMap(db.drafts())
            db.outbox().forEach { row ->
                val next = OutboxRules.recover(row, now)
                // Only rows the recovery changed are written back.
                if (next != row) db.putOut(next)
            }
            publishOutbox()
            _inboxAt.value = db.meta("inbox_at")?.toLongOrNull() ?: 0L
            _fallback.value = db.meta("inbox_fallback") == "1"

            val cached = db.convos()
            // Convos stay null only when nothing was cached and no sync ever finished; an empty
            // list means a sync really returned no chats.
            if (cached.isNotEmpty() || _inboxAt.value > 0L) _convos.value = cached
        } finally {
            // Completed in finally, so refreshInbox and flushOnce never hang on diskReady when
            // reading the database throws.
            diskReady.complete(Unit)
        }
    }

    @Synchronized
    fun start(ctx: Context) {
        attach(ctx)
        // attach runs first, so app is set even on the first call.
        if (started) return
        started = true

        Connectivity.start(app)

        // Wake the loop when the phone comes back online.
        scope.launch {
            Connectivity.online.collect { if (it) kick() }
        }

        scope.launch {
            MessagesEnv.ensureToken()
            launch { refreshInbox(full = true) }

            // The wait depends on the queue (see [nextWaitMs]); [kick] cuts it short.
            while (true) {
                // A failing pass is printed and the loop keeps running.
                try { flushOnce() } catch (e: Throwable) { e.printStackTrace() }
                // A timeout returns null and a kick returns early; either way the loop starts the
                // next pass.
                withTimeoutOrNull(nextWaitMs()) { kick.receive() }
            }
        }
    }

    /** Wake the send loop now. */
    fun kick() {
        kick.trySend(Unit)
    }

    /** Ask the server for the send switch, at most once every two minutes unless [force]. */
    fun refreshSendSwitch(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // switchAt is set before the request, so a failed or null answer still holds off the next
        // ask for two minutes and keeps the old value.
        if (!force && now - switchAt < 120_000) return
        switchAt = now
        scope.launch { MessagesApi.sendSwitch()?.let { _sendSwitch.value = it } }
    }

    /** How long to sleep before the next piece of work is due: until the nearest queued send
     *  time (between 2 seconds and a minute), a minute while something is still sending, and
     *  half an hour otherwise. */
    private fun nextWaitMs(): Long {
        val now = System.currentTimeMillis()
        val rows = _outbox.value
        val queued = rows.filter { it.state == "queued" }
        val hasSending = rows.any { it.state == "sending" }
        if (queued.isNotEmpty()) {
            // Overdue rows count as now. Example: nextAt already passed gives 0, raised to 2 s;
            // nextAt 90 s ahead gives 60 s.
            val wake = queued.minOf { maxOf(it.nextAt, now) }
            return (wake - now).coerceIn(2_000, 60_000)
        }
        return if (hasSending) 60_000 else 30 * 60_000L
    }

    private fun publishOutbox() {
        _outbox.value = db.outbox()
    }

    fun refreshInboxAsync(full: Boolean = false) {
        scope.launch { refreshInbox(full = full) }
    }

    /** Pull the server's list again; the result lands in [convos]. */
    suspend fun refreshInbox(full: Boolean) {
        if (!attached) return
        // Waiting for the disk load keeps loadDisk from later overwriting a fresher list with the
        // cached one.
        diskReady.await()
        // tryLock never waits: a refresh asked for while another is running is dropped, not
        // queued, so a full refresh during a poll does not happen.
        if (!inboxMutex.tryLock()) return
        _refreshing.value = true
        try {
            val now = System.currentTimeMillis()
            // Reuse the people copy while it is under ten minutes old; otherwise ask the server.
            val localPeople = people.takeIf { it.isNotEmpty() && now - peopleAt < 10 * 60_000L }

            val inbox = MessagesApi.inbox(
                pages = if (full) 6 else 1,
                knownPeople = localPeople,
            )

            // Stored only when the server was asked, so the ten-minute age counts from the last
            // real fetch, not from each reuse.
            if (localPeople == null && inbox.people.isNotEmpty()) {
                people = inbox.people
                peopleAt = now
            }

            // A full sync or the fallback replaces the list; an ordinary poll is a delta merged
            // into the rows that are not approximate.
            val convos = if (!full && !inbox.fallback) {
                // Approximate rows are left out of the merge, so a poll never keeps them.
                InboxRules.mergePoll(
                    old = _convos.value.orEmpty().filter { !it.approximate },
                    fresh = inbox.convos,
                )
            } else {
                // Newest last message first.
                inbox.convos.sortedByDescending { it.lastMs }
            }
            db.saveConvos(convos, now, inbox.fallback)
            _convos.value = convos
            _inboxAt.value = now
            _fallback.value = inbox.fallback
            _error.value = null
        } catch (e: Throwable) {
            // Cancellation is rethrown so stopping the scope is never shown as an error message.
            if (e is kotlinx.coroutines.CancellationException) throw e
            _error.value = MessagesApi.friendly(e, "messages")
            // Keep whatever is on screen.
            if (_convos.value == null) _convos.value = emptyList()
        } finally {
            _refreshing.value = false
            inboxMutex.unlock()
        }
    }

    // ---- the outbox ----
    // Every change to a row goes through [update]: read it, apply the rule, write it, then
    // publish the outbox.

    fun draft(conv: String): String = synchronized(lock) { drafts[conv].orEmpty() }

    /** Keep a draft, debounced so a screen never writes to disk once per keystroke. */
    fun setDraft(conv: String, text: String) {
        synchronized(lock) { if (text.isEmpty()) drafts.remove(conv) else drafts[conv] = text }
        draftJobs[conv]?.cancel()
        // Each keystroke cancels the pending write; typing "hi" quickly writes only "hi", 500 ms
        // after the last key.
        draftJobs[conv] = scope.launch {
            delay(500)
            if (attached) db.putDraft(conv, text)
        }
    }

    fun archive(id: String) = setFlags(id) { archiveFlags(id, it) }
    fun unarchive(id: String) = setFlags(id) { unarchiveFlags(it) }
    fun markRead(id: String) = setFlags(id) { markReadFlags(id, it) }
    fun markUnread(id: String) = setFlags(id) { markUnreadFlags(it) }
    fun setPinned(id: String, on: Boolean) = setFlags(id) { it.copy(pinned = on) }

    fun cancel(clientId: String): OutRow? =
        synchronized(lock) { db.cancel(clientId).also { publishOutbox() } }

    /** Put a failed message back in the queue, now. */
    fun retry(clientId: String) {
        update(clientId) { retryRow(it) }
        kick()
        scheduleWork(0)
    }

    // ---- flags ----

    private fun setFlags(id: String, f: (LocalFlags) -> LocalFlags) {
        scope.launch {
            // One change at a time, so a second change to the same chat starts from the first one.
            synchronized(lock) {
                // A chat with no stored flags starts from default LocalFlags.
                val next = f(_flags.value[id] ?: LocalFlags())
                db.putFlags(id, next)
                _flags.update { it + (id to next) }
            }
        }
    }

    // ---- chat ----

    private val sessions = LinkedHashMap<String, ChatSession>()

    /** One live session per conversation; opening a chat is opening its session. Only the four
     *  most recently opened are kept. */
    @Synchronized
    fun session(c: Convo): ChatSession {
        val s = sessions.remove(c.id) ?: ChatSession(c, db, scope)
        sessions[c.id] = s
        // Removing and re-adding moves the id to the end, so keys.first() is the least recently
        // opened. Opening a fifth chat drops the oldest of the other four.
        while (sessions.size > 4) sessions.remove(sessions.keys.first())
        return s
    }

    fun submit(c: Convo, address: String, text: String): Boolean {
        val now = System.currentTimeMillis()
        // The trimmed text is both checked for a double tap and stored.
        val clean = text.trim()
        val allowed = synchronized(lock) {
            // A double tap writes no row and leaves the draft in place.
            if (OutboxRules.isDoubleTap(_outbox.value, c.id, clean, now)) return@synchronized false
            db.putOut(OutRow(UUID.randomUUID().toString(), c.id, c.source, c.title, address, clean, "queued", 0, 0L, now, now, ""))
            publishOutbox()
            true
        }
        if (!allowed) return false
        setDraft(c.id, "")
        kick()
        // SMS rows need no network job; other rows also get a job with no delay.
        if (c.source != "sms") scheduleWork(0)
        return true
    }

    private fun update(clientId: String, f: (OutRow) -> OutRow): OutRow? =
        synchronized(lock) {
            val row = db.outboxRow(clientId) ?: return null
            val next = f(row)
            // An unchanged row skips both the write and the publish.
            if (next != row) {
                db.putOut(next)
                publishOutbox()
            }
            next
        }

    suspend fun flushOnce() {
        if (!attached) return
        diskReady.await()
        flushMutex.withLock {
            val now = System.currentTimeMillis()
            // Expiry is checked before staleness.
            for (row in synchronized(lock) { db.outbox() }) {
                if (OutboxRules.expired(row, now)) {
                    // Expired rows are removed outright, not turned into failed rows.
                    synchronized(lock) { db.deleteOut(row.clientId) }
                    continue
                }
                if (OutboxRules.stale(row, now)) {
                    update(row.clientId) { expireRow(now, it) }
                    continue
                }
                if (row.state == "sending") update(row.clientId) { recoverRow(now, it) }
            }
            publishOutbox()

            val due = OutboxRules.due(synchronized(lock) { db.outbox() }, now, Connectivity.online.value)

            // One at a time, so messages go out in order.
            for (row in due) {
                val claimed = synchronized(lock) {
                    // Claiming under the lock lets only one caller take a row; a false claim means
                    // the row is skipped.
                    db.claim(row.clientId, System.currentTimeMillis()).also { if (it) publishOutbox() }
                }
                if (!claimed) continue

                // Server sends are awaited one after another; sendSms returns once the text is
                // handed over, and its later state comes from onSmsReport.
                if (row.source == "sms") sendSms(row) else sendServer(row)
            }
            publishOutbox()
        }
    }

    // ---- the network send ----

    private suspend fun sendServer(r: OutRow) {
        var ok = false; var code = 0; var err = ""
        try {
            val result = MessagesApi.send(r.conv, r.text, r.clientId)
            ok = result.ok
            // A refusal without an HTTP failure is given code 400, and a null or blank error gets
            // the fallback text.
            if (!ok) { code = 400; err = result.error?.ifBlank { null } ?: "The server did not send it." }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Not an answer from the server: put the row back in the queue and let the
            // cancellation through.
            update(r.clientId) { queueRow(it) }
            throw e
        } catch (e: Throwable) {
            // Code 0 means the failure carried no HTTP status.
            code = (e as? ApiException)?.code ?: 0
            err = SendRules.errorOf(e)
        }
        // Taken after the answer, not the pass's start time.
        val afterAt = System.currentTimeMillis()
        val row = update(r.clientId) { OutboxRules.afterServer(it, ok, code, err, afterAt) }
        if (row?.state == "sent") {
            markRead(r.conv)
            // Refresh the open chat and, a little later, the inbox so both show the sent message.
            synchronized(this) { sessions[r.conv] }?.let { scope.launch { delay(1_500); it.refresh() } }
            scope.launch { delay(3_000); refreshInbox(full = false) }
        }
    }

    private fun sendSms(r: OutRow) {
        val address = Sms.number(r.address)
        if (address.isEmpty()) { markSmsFailed(r, "There is no phone number for this chat."); return }
        if (Permissions.smsStatus(app) != PackageManager.PERMISSION_GRANTED) {
            markSmsFailed(r, "Allow sending texts for Keel Messages in the phone's settings, then tap Retry.")
            return
        }
        // The part count is written to the row before the send call.
        update(r.clientId) { withSmsParts(it) }
        // A non-null result is the reason the text could not be sent.
        SmsSender.send(app, address, r.text, r.clientId)?.let { markSmsFailed(r, it) }
    }

    /** A carrier report for an SMS. [done] runs only once the new state has been written. */
    fun onSmsReport(ctx: Context, delivered: Boolean, clientId: String, resultCode: Int, done: () -> Unit) {
        attach(ctx)
        scope.launch {
            try {
                val now = System.currentTimeMillis()
                update(clientId) {
                    if (delivered) OutboxRules.afterSmsDelivered(it, resultCode, now) else OutboxRules.afterSmsSent(it, resultCode, now)
                }
                // Only send reports wake the loop and reschedule; delivery reports only update the
                // row.
                if (!delivered) { kick(); rescheduleIfNeeded() }
            } finally {
                // done runs even if the update throws.
                done()
            }
        }
    }

    /** Schedule a job for the earliest queued message on each path: backend rows wait for a
     *  network, SMS rows do not. */
    internal fun rescheduleIfNeeded() {
        val now = System.currentTimeMillis()

        val backend = _outbox.value.filter { it.state == "queued" && it.source != "sms" }
        if (backend.isNotEmpty()) {
            val soonest = backend.minOf { it.nextAt }
            // Clamped to 15 s–15 min. Example: a row due now or overdue gives 15 s; one due in an
            // hour gives 15 min.
            scheduleWork((soonest - now).coerceIn(15_000, 15 * 60_000L))
        }

        val sms = _outbox.value.filter { it.state == "queued" && it.source == "sms" }
        if (sms.isNotEmpty()) {
            val soonest = sms.minOf { it.nextAt }
            scheduleWork((soonest - now).coerceIn(15_000, 15 * 60_000L), needNet = false)
        }
    }

    // ---- the OS, once we are no longer looking ----

    /** One job id per path, so scheduling one never replaces the other. */
    private const val FLUSH_JOB_ID = 4711
    /**
     * Distinct ids, so the SMS job and the network job never replace each other.
     */
    private const val SMS_JOB_ID = 4712

    private fun scheduleWork(delayMs: Long, needNet: Boolean = true) {
        try {
            val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val builder = JobInfo.Builder(
                if (needNet) FLUSH_JOB_ID else SMS_JOB_ID,
                ComponentName(app, FlushJobService::class.java),
            )
                .setMinimumLatency(delayMs.coerceAtLeast(0))
            // Only the server path waits for a network.
            if (needNet) builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            scheduler.schedule(builder.build())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
