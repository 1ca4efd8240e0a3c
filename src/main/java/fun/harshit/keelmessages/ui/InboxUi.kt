/*
 * Immutable inbox screen state, where all is nullable but favourites is not, and now defaults to
 * the clock time at construction.
 */
package `fun`.harshit.keelmessages.ui

import `fun`.harshit.keelmessages.data.Convo

    data class InboxUi(
        val all: List<Convo>?, val favourites: List<Convo>,
        val pinned: Set<String>, val fetchedAt: Long,
        val refreshing: Boolean, val error: String?,
        val fallback: Boolean, val online: Boolean,
        val queued: Int, val queuedFailed: Int = 0,
        val now: Long = System.currentTimeMillis(),
    )
