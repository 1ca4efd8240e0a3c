package `fun`.harshit.keelmessages.data

/** One conversation row of the feed. */
data class Convo(
    val id: String,
    val source: String,
    val title: String,
    val personId: String?,
    val tier: String,
    val lastText: String,
    val lastMs: Long,
    val lastInbound: Boolean,
    val unread: Int,
    val address: String,
    val isGroup: Boolean,
    val approximate: Boolean = false,
)
