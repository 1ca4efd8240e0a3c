package `fun`.harshit.keelmessages.data

/** A message bubble. */
data class Msg(
    val id: String,
    val ts: Long,
    val inbound: Boolean,
    val text: String,
    val kind: String,
    val sender: String,
    val edited: Boolean,
    val deleted: Boolean,
    val reaction: String = "",
    val quote: String = "",
    val status: MsgStatus = MsgStatus.None,
    val clientId: String = "",
    val note: String = "",
)
