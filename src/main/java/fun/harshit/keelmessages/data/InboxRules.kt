package `fun`.harshit.keelmessages.data

/** Pure local-rule transforms. */
object InboxRules {

    fun apply(all: List<Convo>, flags: Map<String, LocalFlags>): List<Convo> =
        all.filterNot { archived(it, flags[it.id]) }
            .map { c ->
                val u = unread(c, flags[c.id])
                // Unchanged rows keep the same instance instead of a copy.
                if (u == c.unread) c else c.copy(unread = u)
            }

    /**
     * A zero archive time means not archived; any message newer than the archive time brings the
     * chat back.
     */
    fun archived(c: Convo, f: LocalFlags?): Boolean =
        f != null && f.archivedAtMs > 0 && c.lastMs <= f.archivedAtMs

    /**
     * Rank 9 means "not a favourite"; favourites() drops those rows before sorting.
     */
    internal fun favouritesRank(flags: Map<String, LocalFlags>, convo: Convo): Int = when {
        flags[convo.id]?.pinned == true -> 0 // pinned by the user
        convo.tier == "family" -> 1
        convo.tier == "close" -> 2
        else -> 9
    }

    /**
     * Favourites rail: pinned conversations first, then family and close contacts,
     * each group newest first.
     */
    fun favourites(all: List<Convo>, flags: Map<String, LocalFlags>): List<Convo> =
        all.filter { !it.approximate && favouritesRank(flags, it) < 9 }
            .sortedWith(compareBy<Convo> { favouritesRank(flags, it) }.thenByDescending { it.lastMs })
            // one entry per person, falling back to the conversation id
            .distinctBy { it.personId ?: it.id }
            .take(FAVOURITES)

    /** First word of a name — what the Favourites rail shows. */
    fun firstName(title: String): String {
        val first = title.trim().substringBefore(' ')
        return if (first.isBlank()) title.trim() else first
    }

    const val FAVOURITES = 12

    fun unread(c: Convo, f: LocalFlags?): Int = when {
        f == null -> c.unread
        // Forced unread overrides read-at and shows at least one, even when the count is zero.
        f.forcedUnread -> maxOf(1, c.unread)
        c.lastMs <= f.readAtMs -> 0 // read at/after the latest message
        else -> c.unread // newer message → re-escalate
    }

    /**
     * Merges freshly polled rows over the previously loaded ones (fresh wins per id),
     * keeping older chats that the poll didn't return, newest first.
     */
    fun mergePoll(old: List<Convo>, fresh: List<Convo>): List<Convo> {
        val byId = LinkedHashMap<String, Convo>()
        old.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        // The sort is stable, so rows with equal lastMs keep their first-seen order.
        return byId.values.sortedByDescending { it.lastMs }
    }
}
