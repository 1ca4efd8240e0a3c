/*
 * Holds the rules for outgoing replies: per-source length limits, a reply-eligibility test,
 * confirmation text for SMS and Instagram, user-facing error messages and the JSON request body.
 * check and body both trim the text, so the length that is checked matches what is sent.
 */
package `fun`.harshit.keelmessages.data

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.api.ApiException

object SendRules {

    const val WA_MAX = 4000
    const val SMS_MAX = 1000
    const val IG_MAX = 1000
    const val IG_DAILY = 25

    /**
     * Only WhatsApp gets WA_MAX; every other source, unknown strings included, gets SMS_MAX.
     */
    fun maxLength(source: String): Int = when (source) {
        Source.WHATSAPP -> WA_MAX
        else -> SMS_MAX
    }

    /**
     * A reply needs an exact conversation whose id is non-blank and lacks the "p:" prefix.
     */
    fun canReply(c: Convo): Boolean =
        !c.approximate && !c.id.startsWith("p:") && c.id.isNotBlank()

    /**
     * Returns null when the text may be sent, otherwise the message to show; for example, 1005
     * trimmed characters on SMS give "That is 5 characters too long for SMS (limit 1000)."
     */
    fun check(source: String, text: String): String? {
        val t = text.trim()
        if (t.isEmpty()) return "Write something first."
        val max = maxLength(source)
        if (t.length > max) return "That is ${t.length - max} characters too long for ${Source.label(source)} (limit $max)."
        return null
    }

    /**
     * Integer arithmetic puts the threshold at 3200 characters for WhatsApp and 800 for everything
     * else; unlike check, this uses the untrimmed length.
     */
    fun showCounter(source: String, text: String): Boolean =
        text.length >= maxLength(source) * 8 / 10

    fun needsConfirm(source: String): Boolean =
        source == Source.INSTAGRAM || source == Source.SMS

    /**
     * Only SMS and Instagram get a dialog, the same two sources needsConfirm names; the SMS dialog
     * shows the title when the address is blank.
     */
    fun confirm(source: String, title: String, address: String, text: String): Confirm? =
        when (source) {
            Source.SMS -> Confirm(
                title = "Send this text?",
                body = "To ${address.ifBlank { title }}:\n${text.trim()}\n\nIt is sent as a normal SMS from your phone and may cost what your plan charges.",
                action = "Send",
            )
            Source.INSTAGRAM -> Confirm(
                title = "Send on Instagram?",
                body = "Instagram sends use an unofficial route and can put your account at risk; limit $IG_DAILY a day.\n\nTo $title:\n${text.trim()}",
                action = "Send",
            )
            else -> null
        }

    class Confirm(val title: String, val body: String, val action: String)

    /**
     * Failures that are not ApiException get code 0, which errorText reports as no connection.
     * Code 400 with message "x: too long" passes on "too long"; a message without ": " stays
     * whole, and one starting "Server error" is dropped.
     */
    fun errorOf(e: Throwable): String {
        val code = (e as? ApiException)?.code ?: 0
        val raw = e.message.orEmpty()
        // Drop any "prefix: " the error message carries
        val server = raw.substringAfter(": ", raw)
        return errorText(code, server.takeIf { code != 0 && !it.startsWith("Server error") })
    }

    fun errorText(code: Int, serverMessage: String?): String {
        // A blank server message counts as none. Codes 401, 403, 404, 502, 503 and 0 ignore it.
        val server = serverMessage?.takeIf { it.isNotBlank() }
        return when (code) {
            400 -> server ?: "The message is empty or too long."
            401 -> "Keel could not sign in to your server. Open the Keel launcher once and try again."
            403 -> "Sending is switched off on your server. Turn it on to reply from here."
            404 -> "That conversation is not known to your server, so it cannot be answered from here."
            // Any server message is added after the fixed sentence instead of replacing it.
            429 -> "Slow down: you have hit a sending limit (WhatsApp 60 an hour, Instagram $IG_DAILY a day and 20 seconds apart). " +
                "${server?.let { "$it " }.orEmpty()}" +
                "Try again in a little while."
            502, 503 -> "The messaging service is down right now. Your text was not sent; try again in a minute."
            0 -> "No connection to your server. Your text was not sent."
            else -> server ?: "Could not send (error $code)."
        }
    }

    fun body(conversationId: String, text: String, clientId: String): JsonObject = buildJsonObject {
        put("conversation_id", conversationId)
        put("text", text.trim())
        put("client_id", clientId)
    }
}
