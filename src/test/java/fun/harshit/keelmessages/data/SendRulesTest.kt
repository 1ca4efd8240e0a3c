/*
 * Checks SendRules: the per-source length check on trimmed text and when the character counter
 * shows, which conversations allow a reply, how exceptions become user-facing error text, and the
 * JSON body of a send.
 */
package `fun`.harshit.keelmessages.data

import app.api.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class SendRulesTest {
    private fun c(id: String, approximate: Boolean = false) = Convo(id, "sms", "T", null, "", "", 0, true, 0, "", false, approximate)

    @Test fun lengthLimitsCountTrimmedTextAndTheCounterShowsAtEightyPercent() {
        assertEquals("Write something first.", SendRules.check("sms", "   "))
        assertNull(SendRules.check("whatsapp", "x".repeat(4000)))
        // The text is trimmed first, so 1003 x's are 3 over the SMS limit of 1000; Instagram also
        // stops at 1000, while WhatsApp allows 4000.
        assertEquals("That is 3 characters too long for SMS (limit 1000).", SendRules.check("sms", " " + "x".repeat(1003)))
        assertTrue(SendRules.check("instagram", "x".repeat(1001))!!.startsWith("That is 1 "))
        // The counter shows from 80% of the limit: 3200 of 4000, and 800 of 1000.
        assertTrue(SendRules.showCounter("whatsapp", "x".repeat(3200)))
        assertFalse(SendRules.showCounter("whatsapp", "x".repeat(3199)))
        assertTrue(SendRules.showCounter("sms", "x".repeat(800)))
        // Fallback "p:" ids, an empty id and approximate rows cannot be replied to.
        assertEquals(listOf(true, false, false, false), listOf(c("a"), c("p:1:sms"), c(""), c("a", true)).map(SendRules::canReply))
    }

    @Test fun errorsReadTheServerTextOnlyWhereItHelps() {
        // For 400 the server text after the colon is shown; for 500 only the code. An IOException
        // maps to the code-0 text, 403 gets its own fixed text, and for 429 the server's hint is
        // followed by "Try again".
        assertEquals("too long", SendRules.errorOf(ApiException("Server error 400: too long", 400)))
        assertEquals("Could not send (error 500).", SendRules.errorOf(ApiException("Server error 500", 500)))
        assertEquals(SendRules.errorText(0, null), SendRules.errorOf(IOException("reset: by peer")))
        assertEquals(SendRules.errorText(403, null), SendRules.errorOf(ApiException("Sending is off.", 403)))
        assertTrue(SendRules.errorOf(ApiException("Server error 429: wait 20 s", 429)).contains("wait 20 s Try again"))
        assertEquals("The message is empty or too long.", SendRules.errorText(400, " "))
        // The body trims the text and writes conversation_id, text and client_id in that order.
        assertEquals("""{"conversation_id":"c","text":"hi","client_id":"u"}""", SendRules.body("c", " hi\n", "u").toString())
    }
}
