package `fun`.harshit.keelmessages.data

import u1.i_2

/**
 * As a data class, equality and hashCode compare every field, including the channels list.
 */
data class PersonLite(
    val id: String,
    val name: String,
    val tier: String,
    val channels: List<i_2>,
    val lastMs: Long,
)
