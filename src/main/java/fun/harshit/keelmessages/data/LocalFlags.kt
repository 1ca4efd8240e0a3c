package `fun`.harshit.keelmessages.data

/**
 * Local-only inbox state for a conversation:
 *  - archived  → hidden; returns to the inbox when a NEWER message arrives after archiving.
 *  - pinned    → pinned to the top ("Favourites").
 *  - read      → read-at timestamp; unread is derived, so a newer message than read-at
 *                marks it unread again; "forced unread" keeps it unread.
 */
data class LocalFlags(
    val pinned: Boolean = false,
    val archivedAtMs: Long = 0L,
    val readAtMs: Long = 0L,
    val forcedUnread: Boolean = false,
)
