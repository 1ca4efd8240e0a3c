package `fun`.harshit.keelmessages.ui

// Maps a list index to the key of the item at that index.
internal class ChatRowKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
