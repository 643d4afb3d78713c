package id.valviren.co.feature.transfer

private class ItemKey(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    /**
     * index must lie within items' bounds, or items[index] throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
