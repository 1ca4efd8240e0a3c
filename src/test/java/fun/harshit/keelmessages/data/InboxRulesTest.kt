/*
 * Checks InboxRules: how per-conversation LocalFlags (archive time, read mark, forced unread, pin)
 * reshape the server's conversations, how the capped favourites strip is chosen and ordered, and
 * how a poll result merges into the list already held.
 */
package `fun`.harshit.keelmessages.data

import org.junit.Assert.assertEquals
import org.junit.Test

class InboxRulesTest {
    /**
     * Builds a WhatsApp conversation titled by its id, with its last message at 100 ms unless
     * given.
     */
    private fun c(id: String, lastMs: Long = 100, unread: Int = 0, tier: String = "", person: String? = null, approximate: Boolean = false) =
        Convo(id, "whatsapp", id, person, tier, "", lastMs, true, unread, "", false, approximate)

    @Test fun archivedUntilANewerMessageAndUnreadFollowsTheReadMark() {
        val flags = mapOf(
            "arch" to LocalFlags(archivedAtMs = 100), "back" to LocalFlags(archivedAtMs = 99),
            "read" to LocalFlags(readAtMs = 100), "newer" to LocalFlags(readAtMs = 99),
            "forced" to LocalFlags(readAtMs = 500, forcedUnread = true),
        )
        // Traces: "arch" was archived at 100 and its last message is at 100, so it stays hidden;
        // "back" was archived at 99, so the newer message brings it back. A read mark at 100
        // zeroes "read"; a mark at 99 predates the message, so "newer" keeps 3. forcedUnread shows
        // 1 even with no unread count, and "plain" has no flags and passes through.
        val out = InboxRules.apply(listOf(c("arch", unread = 1), c("back", unread = 1), c("read", unread = 3),
            c("newer", unread = 3), c("forced"), c("plain", unread = 4)), flags)
        assertEquals(listOf("back" to 1, "read" to 0, "newer" to 3, "forced" to 1, "plain" to 4), out.map { it.id to it.unread })
    }

    @Test fun favouritesArePinnedThenFamilyThenCloseOnePerPerson() {
        val all = listOf(
            c("close", 900, tier = "close"), c("fam-old", 100, tier = "family"), c("fam-new", 200, tier = "family"),
            c("pinned", 1, tier = "close"), c("other", 999), c("approx", 999, tier = "family", approximate = true),
            c("p1-wa", 800, tier = "close", person = "p1"), c("p1-ig", 700, tier = "close", person = "p1"),
        )
        val fav = InboxRules.favourites(all, mapOf("pinned" to LocalFlags(pinned = true)))
        // Pinned comes first despite being oldest, then family newest first, then close. "other"
        // has no tier and "approx" is approximate, so neither is picked, and p1 keeps only its
        // newest conversation.
        assertEquals(listOf("pinned", "fam-new", "fam-old", "close", "p1-wa"), fav.map { it.id })
        // Twenty family conversations are cut down to exactly FAVOURITES entries.
        assertEquals(InboxRules.FAVOURITES, InboxRules.favourites((1..20).map { c("f$it", tier = "family") }, emptyMap()).size)
    }

    @Test fun pollMergeLetsFreshRowsWinAndKeepsTheRest() {
        // The fresh "b" replaces the held one (time 400, unread 1) and sorts first; the held "a"
        // is kept, and the new "c" is added.
        val merged = InboxRules.mergePoll(listOf(c("a", 300), c("b", 200)), listOf(c("b", 400, unread = 1), c("c", 100)))
        assertEquals(listOf("b" to 1, "a" to 0, "c" to 0), merged.map { it.id to it.unread })
        // firstName trims, then takes the first word.
        assertEquals("Anna", InboxRules.firstName("  Anna Rao "))
    }
}
