package `fun`.harshit.keelmessages.data

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Cache-first, single-flight manager for ONE conversation's timeline.
 *
 * - open -> the cached thread renders from the local DB, then one
 *   refresh fetches the newest page.
 * - back-scroll: the server pages with a `beforeMs` cursor; each fetched
 *   page is merged into the timeline and persisted, together with the
 *   cursor.
 * - refresh keeps the back-scroll cursor via [Paging.nextAfterRefresh].
 */
class ChatSession(convo: Convo, private val db: MessagesDb, private val scope: CoroutineScope) {

  private val id = convo.id
  private val _state = MutableStateFlow(ChatState(convo = convo))
  val state: StateFlow<ChatState> = _state.asStateFlow()
  private val mutex = Mutex()
  private var opened = false

  fun open() {
    // Cached rows and the prefetch loop load only on the first open. Later opens only refresh.
    if (opened) {
      refreshAsync()
      return
    }
    opened = true
    scope.launch {
      val cached = runCatching { db.messages(id) }.getOrDefault(emptyList())
      val savedFetchedAt = db.meta("chat_at:$id")?.toLongOrNull() ?: 0L
      // The persisted older-history cursor: lets "load earlier" resume
      // after the session is recreated.
      val savedBefore = db.meta("chat_nb:$id")?.toLongOrNull()
      _state.update {
        it.copy(
          server = Paging.merge(it.server, cached),
          nextBeforeMs = savedBefore ?: it.nextBeforeMs,
          loaded = true,
          fetchedAt = savedFetchedAt
        )
      }
      // This is awaited before prefetching, so an error from this refresh stops the prefetch loop.
      refresh()
      // Quietly prefetch up to three older pages while the timeline holds
      // fewer than 200 messages, there is older history and no error.
      var i = 0
      while (i < 3 && _state.value.server.size < 200) {
        if (_state.value.nextBeforeMs == null) break
        if (_state.value.error != null) break
        if (!loadOlder(quiet = true)) break
        i++
      }
    }
  }

  /**
   * Fetch the next-older page of this conversation and merge it into
   * the timeline and the local DB. Returns whether older messages
   * actually arrived.
   *
   * quiet: a speculative precache, not a user gesture - no spinner
   * is raised, and a failure stays invisible instead of writing
   * "couldn't load" into moreError.
   */
  suspend fun loadOlder(quiet: Boolean = false): Boolean {
    val current = _state.value
    val before = current.nextBeforeMs ?: return false
    // Check the snapshot read above, so two user-driven loads can't fetch the same cursor.
    if (current.loadingMore) return false
    _state.update { it.copy(loadingMore = !quiet, moreError = null) }
    return try {
      val detail = MessagesApi.conversation(current.convo, before)
      // A failed DB write is ignored. The fetched page still reaches the timeline.
      try { db.saveMessages(id, detail.messages, false) } catch (_: Throwable) {}
      // When the returned cursor repeats the request cursor or the page
      // is empty, there is no older history.
      val next = detail.nextBeforeMs.takeIf { it != before && detail.messages.isNotEmpty() }
      _state.update {
        it.copy(
          server = Paging.merge(it.server, detail.messages),
          nextBeforeMs = next,
          loadingMore = false,
          pagedDeeper = true
        )
      }
      // Persist the cursor so "load earlier" survives session death.
      if (next != null) runCatching { db.setMeta("chat_nb:$id", next.toString()) }
      detail.messages.isNotEmpty()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      _state.update {
        it.copy(loadingMore = false, moreError = if (quiet) null else MessagesApi.friendly(e, "earlier messages"))
      }
      false
    }
  }

  fun loadOlderAsync() { scope.launch { loadOlder() } }

  /** Background refresh: newest page merged into the timeline. */
  fun refreshAsync() { scope.launch { refresh() } }

  suspend fun refresh() {
    // Single-flight: a refresh already running makes this call return at once rather than wait.
    // The lock is taken before the try, so the finally only unlocks a lock this call holds.
    if (!mutex.tryLock()) return
    _state.update { it.copy(refreshing = true) }
    try {
      val detail = MessagesApi.conversation(_state.value.convo)
      val now = System.currentTimeMillis()
      val nextBefore =
        Paging.nextAfterRefresh(_state.value.nextBeforeMs, _state.value.pagedDeeper, detail.nextBeforeMs)
      // Persistence failures are swallowed so the fresh network result still shows.
      try {
        db.saveMessages(id, detail.messages)
        db.setMeta("chat_at:$id", now.toString())
        if (nextBefore != null) db.setMeta("chat_nb:$id", nextBefore.toString())
      } catch (_: Throwable) {}
      _state.update {
        it.copy(
          convo = detail.convo ?: it.convo,
          // Merged with the timeline as it is now, so a page loadOlder added meanwhile is kept.
          server = Paging.merge(it.server, detail.messages),
          nextBeforeMs = Paging.nextAfterRefresh(it.nextBeforeMs, it.pagedDeeper, detail.nextBeforeMs),
          loaded = true,
          error = null,
          fetchedAt = now
        )
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      // Keep the cached timeline and mark it loaded, so the UI stops waiting even on failure.
      _state.update { it.copy(loaded = true, error = MessagesApi.friendly(e, "this conversation")) }
    } finally {
      // Cleared in finally, so cancellation also resets the spinner.
      _state.update { it.copy(refreshing = false) }
      mutex.unlock()
    }
  }
}
