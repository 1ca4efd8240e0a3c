/*
 * Immutable record of a person's id, name, tier, channel string pairs and lastMs.
 */
package `fun`.harshit.keelmessages.data

data class PersonLite(
    val id: String,
    val name: String,
    val tier: String,
    val channels: List<Pair<String, String>>,
    val lastMs: Long,
)
