package `fun`.harshit.keelmessages.ui

// Maps a list index to the content type of the item at that index.
internal class ChatRowContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
