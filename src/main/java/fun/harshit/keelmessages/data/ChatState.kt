package `fun`.harshit.keelmessages.data

/**
 * What each open chat needs: the conversation header, the server messages
 * shown for it, paging state and the load/refresh errors.
 */
data class ChatState(
    val convo: Convo,
    val server: List<Msg> = emptyList(),
    val nextBeforeMs: Long? = null,
    val loaded: Boolean = false,
    val refreshing: Boolean = false,
    val error: String? = null,
    val fetchedAt: Long = 0L,
    val loadingMore: Boolean = false,
    val moreError: String? = null,
    /** Set once the user pages deeper than the newest window. */
    val pagedDeeper: Boolean = false,
)
