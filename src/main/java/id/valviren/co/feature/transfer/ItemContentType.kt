package id.valviren.co.feature.transfer

private class ItemContentType(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * Looks up the item at index first; an out-of-range index throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
