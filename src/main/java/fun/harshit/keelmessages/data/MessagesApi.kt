package `fun`.harshit.keelmessages.data

import `fun`.harshit.keelmessages.MessagesEnv
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import app.api.ApiException

internal object MessagesApi {
    private const val MESSAGES_PATH = "/actions/messages"
    private val api get() = MessagesEnv.api
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
    // 404, 501 and 405 mean the endpoint is missing: fall back to the
    // active people feed.
    private fun missing(e: Throwable): Boolean {
        if (e is ApiException) return e.status == 404 || e.status == 501 || e.status == 405
        return false
    }

    suspend fun conversation(convo: Convo, beforeMs: Long? = null): ConvoDetail {
        return if (convo.id.startsWith("p:") && convo.personId != null) {
            // People-feed conversation: the person's own detail, with its
            // interactions shown as messages.
            val j: JsonElement = api.getJson("/actions/people/${enc(convo.personId)}")
            ConvoDetail(convo, MessagesJson.interactionsAsMessages(j, convo.source))
        } else {
            val j: JsonElement = api.getJson("$MESSAGES_PATH/conversations/${enc(convo.id)}?limit=${Paging.PAGE}" +
                (beforeMs?.let { "&before=$it" } ?: ""))
            MessagesJson.detail(j).let {
                // The server's convo wins; the caller's copy fills in when the reply has none.
                ConvoDetail(it.convo ?: convo, it.messages, it.nextBeforeMs)
            }
        }
    }

    /**
     * A server error reworded for the reader.
     */
    fun friendly(e: Throwable, what: String): String = when {
        e is ApiException && (e.status == 404 || e.status == 501) ->
            "Your server does not have $what yet. It is being built; try again later."
        e is ApiException && (e.status == 401 || e.status == 403) ->
            "Keel could not sign in to your server. Open the Keel launcher once and try again."
        // Other errors are translated by their message text.
        e.message?.contains("404") == true ->
            "Your server does not have $what yet. It is being built; try again later."
        e.message.isNullOrBlank() -> "Could not load $what."
        else -> e.message!!
    }

    /**
     * The unified inbox: conversations across every source, paged up to
     * [pages] × 100 (pages clamped to 1..6), with tiers taken from the
     * people list. Degrades to the active people feed when the endpoint is
     * missing. [knownPeople] skips the separate people fetch when the
     * caller already has it.
     */
    suspend fun inbox(pages: Int = 6, knownPeople: List<PersonLite>? = null): InboxResult {
        // A people failure must not fail the inbox; it only removes the fallback source.
        val people = knownPeople ?: try { people() } catch (_: Throwable) { emptyList() }
        val out = ArrayList<Convo>()
        return try {
            // Zero or negative pages still fetch one page; anything above 6 is capped at 6.
            for (p in 0 until pages.coerceIn(1, 6)) {
                // Offsets step by 100, so six pages read offsets 0 to 500, at most 600
                // conversations.
                val j: JsonElement = api.getJson("$MESSAGES_PATH/conversations?source=all&limit=100&offset=${p * 100}")
                val page = MessagesJson.conversations(j)
                out.addAll(page)
                // A short but non-empty page still triggers one more request; only an empty page
                // stops early.
                if (page.isEmpty()) break
            }
            InboxResult(out.withTiers(people), people, fallback = false)
        } catch (t: Throwable) {
            // Only a missing endpoint degrades; auth, network and other errors reach the caller.
            if (!missing(t)) throw t
            // With no people to show, the original error is rethrown rather than returning an
            // empty degraded inbox. A failed people fetch above also lands here as an empty list.
            if (people.isEmpty()) throw t
            InboxResult(convosFromPeople(people), people, fallback = true)
        }
    }

    /** The people list (also the degraded-mode inbox source). */
    suspend fun people(): List<PersonLite> {
        val j: JsonElement = api.getJson("/actions/people?limit=500")
        return MessagesJson.people(j)
    }

    /** Sends one message; the body is built by the shared [SendRules]. */
    suspend fun send(conversationId: String, text: String, clientId: String): SendResult {
        val body = SendRules.body(conversationId, text, clientId)
        val j: JsonElement = api.postJson("$MESSAGES_PATH/send", body, requireAuth = true)
        return SendResult.parse(j)
    }

    /**
     * The server's send switch: true/false when answered, null when
     * unknown.
     */
    suspend fun sendSwitch(): Boolean? {
        return try {
            val j: JsonElement = api.getJson("$MESSAGES_PATH/send_switch")
            ((j as? JsonObject)?.get("enabled") as? JsonPrimitive)?.content
                ?.let {
                    // Only the exact text true or false counts, whether sent as a JSON boolean or
                    // a string; anything else stays unknown.
                    when (it) {
                        "true" -> true
                        "false" -> false
                        else -> null
                    }
                }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed into an "unknown" null.
            throw e
        } catch (t: Throwable) {
            // Unknown: never assume either way.
            null
        }
    }

}
