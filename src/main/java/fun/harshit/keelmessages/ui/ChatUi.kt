package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.ChatRow
import `fun`.harshit.keelmessages.data.Convo

/**
 * Everything the conversation screen needs, pre-shaped for Compose.
 */
data class ChatUi(
    val convo: Convo,
    val rows: List<ChatRow>,
    val loaded: Boolean,
    val hasMore: Boolean,
    val loadingMore: Boolean,
    val moreError: String?,
    val error: String?,
    val fetchedAt: Long,
    val refreshing: Boolean,
    val online: Boolean,
    val pinned: Boolean = false,
)
