package `fun`.harshit.keelmessages.data

/** Delivery status of a message, with its display label. */
enum class MsgStatus(val label: String) { None(""), Queued("Queued"), Sending("Sending"), Sent("Sent"), Delivered("Delivered"), Failed("Failed") }
