package `fun`.harshit.keelmessages.data

/**
 * One conversation's thread, as the UI consumes it. [convo] may be null.
 */
data class ConvoDetail(
    val convo: Convo?,
    val messages: List<Msg>,
    val nextBeforeMs: Long? = null,
)
