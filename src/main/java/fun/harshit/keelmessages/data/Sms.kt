/*
 * Reduces a phone number to its digits and keeps a leading plus; fewer than three digits gives an
 * empty string, which uri turns into null.
 */
package `fun`.harshit.keelmessages.data

object Sms {

    fun number(raw: String): String {
        val s = raw.trim()
        val plus = s.startsWith("+")
        val digits = s.filter(Char::isDigit)
        if (digits.length < 3) return ""
        return if (plus) "+$digits" else digits
    }

    fun uri(raw: String): String? {
        val n = number(raw)
        if (n.isEmpty()) return null
        return "smsto:$n"
    }
}
