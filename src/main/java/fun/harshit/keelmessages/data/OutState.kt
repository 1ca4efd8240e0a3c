/*
 * Names the state strings stored in outbound-queue rows and converts each to the matching delivery
 * status shown on a message.
 */
package `fun`.harshit.keelmessages.data

/** Outbound-queue states. */
object OutState {
    const val QUEUED = "queued"
    const val SENDING = "sending"
    const val SENT = "sent"
    const val DELIVERED = "delivered"
    const val FAILED = "failed"
    /**
     * Unrecognised or empty strings map to None, whose label is empty.
     */
    fun status(s: String): MsgStatus = when (s) {
        QUEUED -> MsgStatus.Queued; SENDING -> MsgStatus.Sending; SENT -> MsgStatus.Sent
        DELIVERED -> MsgStatus.Delivered; FAILED -> MsgStatus.Failed; else -> MsgStatus.None
    }
}
