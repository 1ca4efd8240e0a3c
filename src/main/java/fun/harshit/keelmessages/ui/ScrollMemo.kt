/*
 * Keeps the last Pos for each chat id in a process-wide map; put replaces an earlier entry, and
 * get returns null for an id never stored.
 */
package `fun`.harshit.keelmessages.ui

/** Scroll position of each chat, kept in memory while the process lives. */
internal object ScrollMemo {
    /** [key] is the first visible row's key, [offset] its scroll offset; [atEnd] means at the bottom. */
    class Pos(val key: String, val offset: Int, val atEnd: Boolean)

    private val byChat = HashMap<String, Pos>()

    fun put(id: String, pos: Pos) { byChat[id] = pos }

    fun get(id: String): Pos? = byChat[id]
}
