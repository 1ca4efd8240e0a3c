package `fun`.harshit.keelmessages.data

import kotlin.math.abs

/**
 * The pure rules behind paged message history, kept apart from storage so
 * they can be reasoned about and tested without a database.
 */
object Paging {

    /** Page size for loading backwards through history. */
    const val PAGE = 50

    /**
     * How far apart in time a local row and the server's copy of it may be
     * and still count as the same message.
     */
    const val ECHO_WINDOW_MS = 5L * 60_000L

    /**
     * Merge two batches of messages into one ascending timeline.
     *
     * A later entry replaces an earlier one with the same id, except that an
     * entry already held from the server is never replaced. Local rows that
     * the server has echoed are then dropped.
     */
    fun merge(existing: List<Msg>, incoming: List<Msg>): List<Msg> {
        val byId = linkedMapOf<String, Msg>()
        for (m in existing + incoming) {
            val current = byId[m.id]
            // A held server entry always wins. A local entry is replaced by any later entry with
            // its id, whether local or from the server.
            byId[m.id] = if (current != null && !isLocal(current)) current else m
        }
        // The sort is stable, so entries with equal timestamps keep their first-seen order.
        return dropEchoes(byId.values.sortedBy { it.ts })
    }

    /**
     * Remove a local row once the server holds an outbound entry with the same
     * text within [window] of it. Each server entry stands in for at most one
     * local row, oldest first.
     */
    fun dropEchoes(list: List<Msg>, window: Long = ECHO_WINDOW_MS): List<Msg> {
        // Only outbound server entries can echo a local row.
        val fromServer = list.filter { !isLocal(it) && !it.inbound }.toMutableList()
        if (fromServer.isEmpty()) return list
        val echoed = HashSet<String>()
        // Local rows in any other status are never dropped, even when the text matches.
        val candidates = list.filter {
            isLocal(it) &&
                (it.status == MsgStatus.None || it.status == MsgStatus.Sent || it.status == MsgStatus.Delivered)
        }
        for (m in candidates.sortedBy { it.ts }) {
            val i = fromServer.indexOfFirst { it.text.trim() == m.text.trim() && abs(it.ts - m.ts) <= window }
            if (i >= 0) {
                // Removing the match keeps one server entry from absorbing two identical local
                // rows.
                fromServer.removeAt(i)
                echoed.add(m.id)
            }
        }
        if (echoed.isEmpty()) return list
        return list.filterNot { it.id in echoed }
    }

    /**
     * "out-" is the prefix OutboxRules.asMsg gives outbox rows.
     */
    fun isLocal(m: Msg): Boolean =
        m.id.startsWith("local-") || m.id.startsWith("out-")

    /**
     * The list index of the item whose key is [firstKey], shifted by
     * [headerRows]; 0 when there is no key or no such item.
     */
    fun restoreIndex(items: List<ChatItem>, firstKey: String?, headerRows: Int): Int {
        if (firstKey == null) return 0
        val i = items.indexOfFirst { it.key == firstKey }
        // For example, a key at index 4 with 1 header row gives 5.
        return if (i >= 0) headerRows + i else 0
    }

    /**
     * What `next` should be after a refresh. When the reader had paged deeper
     * than the latest page, the old paging token is kept; otherwise it becomes
     * the latest page's token.
     */
    fun nextAfterRefresh(oldNext: Long?, pagedDeeper: Boolean, latestNext: Long?): Long? =
        if (pagedDeeper) oldNext else latestNext
}
