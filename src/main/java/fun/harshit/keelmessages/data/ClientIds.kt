package `fun`.harshit.keelmessages.data

import java.util.UUID

/** Mints and remembers a stable client id per conversation for the text being sent. */
class ClientIds(private val make: () -> String = { UUID.randomUUID().toString() }) {
    // For each conversation, the trimmed text and the id minted for it.
    private val ids = HashMap<String, Pair<String, String>>()

    /** The id for [text] in [conversationId]; the SAME id until that text changes or is sent. */
    fun idFor(conversationId: String, text: String): String {
        // Trimmed, so edits that only change surrounding whitespace keep the same id.
        val body = text.trim()
        val cached = ids[conversationId]
        if (cached != null && cached.first == body) return cached.second
        return make().also { ids[conversationId] = Pair(body, it) }
    }

    /** Call once a send has gone through, so the next send gets a fresh id. */
    fun sent(conversationId: String) {
        ids.remove(conversationId)
    }
}
