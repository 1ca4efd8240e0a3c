/*
 * Names the three message sources, gives each a display label and maps loose input to one
 * canonical value.
 */
package `fun`.harshit.keelmessages.data

object Source {
    const val WHATSAPP = "whatsapp"
    const val INSTAGRAM = "instagram"
    const val SMS = "sms"

    val ALL = listOf(WHATSAPP, INSTAGRAM, SMS)

    fun label(s: String): String = when (s) {
        WHATSAPP -> "WhatsApp"
        INSTAGRAM -> "Instagram"
        SMS -> "SMS"
        else -> s.replaceFirstChar { it.uppercase() }
    }

    /**
     * Matching uses substrings, so "WhatsApp Business" becomes WHATSAPP. Null or unrecognised
     * input such as "email" returns null.
     */
    fun norm(raw: String?): String? {
        val s = raw?.trim()?.lowercase() ?: return null
        return when {
            "whatsapp" in s || s == "wa" -> WHATSAPP
            "insta" in s || s == "ig" -> INSTAGRAM
            s == "sms" || s == "text" || s == "mms" || s == "phone" || s == "message" || s == "messages" -> SMS
            else -> null
        }
    }
}
