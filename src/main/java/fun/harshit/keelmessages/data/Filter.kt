/*
 * Lists six filter choices, each paired with a fixed label; Sms and NeedsReply have labels that
 * differ from their enum names.
 */
package `fun`.harshit.keelmessages.data

enum class Filter(val label: String) {
    All("All"), WhatsApp("WhatsApp"), Instagram("Instagram"), Sms("SMS"),
    Unread("Unread"), NeedsReply("Needs reply")
}
