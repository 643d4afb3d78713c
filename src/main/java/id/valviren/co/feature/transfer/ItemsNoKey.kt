package id.valviren.co.feature.transfer

// Default per-item lambda that always yields null
private object ItemsNoKey : (Any?) -> Any? {
    /**
     * Holds no state, so one shared instance serves every list.
     */
    override fun invoke(it: Any?): Any? = null
}
