package `fun`.harshit.keelmessages.data

/** Pure inbox transforms: filter rail + search query + recency sort. No Android deps. */
object Inbox {

    // "Needs reply" threshold: someone messaged us this long ago and we haven't answered.
    const val NEEDS_REPLY_HOURS = 3L

    /** Last message is from them, the row isn't approximate, and a while has passed — the "needs reply" rule. */
    fun needsReply(c: Convo, now: Long, hours: Long = NEEDS_REPLY_HOURS): Boolean =
        !c.approximate && c.lastInbound && c.lastMs > 0 && (now - c.lastMs) >= hours * 3_600_000L

    /** Badge count for the top bar. */
    fun needsReplyCount(all: List<Convo>, now: Long): Int = all.distinctBy { it.id }.count { needsReply(it, now) }

    /**
     * Duplicate ids keep their first row before filtering, so each conversation appears once.
     */
    fun apply(all: List<Convo>, filter: Filter, query: String, now: Long): List<Convo> {
        // The query is trimmed and lowercased once, e.g. "  Mom " becomes "mom"; an empty result
        // matches everything.
        val q = query.trim().lowercase()
        return all.distinctBy { it.id }
            .asSequence()
            .filter { matchesFilter(filter, now, it) }
            .filter { matchesQuery(q, it) }
            .sortedByDescending { it.lastMs }
            .toList()
    }

    @JvmStatic
    fun matchesFilter(f: Filter, now: Long, c: Convo): Boolean = when (f) {
        Filter.All -> true
        Filter.WhatsApp -> c.source == "whatsapp"
        Filter.Instagram -> c.source == "instagram"
        Filter.Sms -> c.source == "sms"
        Filter.Unread -> c.unread > 0
        // Uses the fixed default threshold, matching the top-bar badge count.
        Filter.NeedsReply -> needsReply(c, now, NEEDS_REPLY_HOURS)
    }

    private fun matchesQuery(q: String, c: Convo): Boolean {
        if (q.isEmpty()) return true
        return c.title.lowercase().contains(q) || c.lastText.lowercase().contains(q) || c.address.lowercase().contains(q)
    }
}
