package `fun`.harshit.keelmessages.data

/**
 * Builds one conversation per person and channel from the people index, so known people
 * show up in the Messages tab.
 *
 * The person's own channels are used, not chat titles, so only channels linked to that
 * person are surfaced.
 */
fun convosFromPeople(people: List<PersonLite>): List<Convo> {
    val out = mutableListOf<Convo>()
    people.forEach { p ->
        // Phone and call channels are skipped; the rest are normalised to a source and
        // deduplicated per source. Only the `sms` source carries the channel value as address.
        val channels = p.channels
            .filter { it.first != "phone" && it.first != "call" }
            .mapNotNull { ch -> Source.norm(ch.first)?.let { Pair(it, ch.second) } }
            .distinctBy { it.first }
        channels.forEach { ch ->
            out += Convo(
                "p:${p.id}:${ch.first}", ch.first, p.name, p.id, p.tier, "",
                p.lastMs, true, 0,
                if (ch.first == "sms") ch.second else "",
                false, true,
            )
        }
    }
    // Keep only conversations that have an actual last-contact time.
    return out.filter { it.lastMs > 0 }
}

/** First letter of a display name for the avatar initial. */
fun initialOf(name: String): String =
    name.trim().firstOrNull { it.isLetterOrDigit() }?.uppercase() ?: "?"

/**
 * Fill each conversation's `tier` (its person's importance) from the people index, for the
 * "Priority" view. Matches a conversation to its person by its person id.
 * No-op when there are no people.
 */
fun List<Convo>.withTiers(people: List<PersonLite>): List<Convo> {
    if (people.isEmpty()) return this
    val tierById = people.associate { it.id to it.tier }
    // person id → first dialable number (from their channels) — the canonical address for the thread.
    val numberById = people.associate { p ->
        p.id to (p.channels.firstOrNull { it.first in listOf("phone", "sms", "call", "mobile") && Sms.number(it.second).isNotEmpty() }?.second ?: "")
    }
    return map { c ->
        val withTier = if (c.tier.isBlank() && c.personId != null) c.copy(tier = tierById[c.personId] ?: "") else c
        // An SMS thread without an address takes the number from its id when that looks like a
        // genuine dialable value, else the person's canonical number.
        if (withTier.source != "sms" || !withTier.address.isBlank()) withTier
        else {
            // This takes everything after the first colon. For "p:7:sms" it gives "7:sms", which
            // fails the check below, so the person's number is used.
            val chan = withTier.id.substringAfter(':', "")
            val number = Sms.number(chan)
            // Accept the id part only if its Sms.number form has at least seven characters and it
            // holds nothing but digits, '+', spaces and dashes.
            val clean = number.length >= 7 && chan.all { it.isDigit() || it == '+' || it == ' ' || it == '-' }
            val addr = if (clean) chan else (withTier.personId?.let { numberById[it] } ?: "")
            withTier.copy(address = addr)
        }
    }
}
