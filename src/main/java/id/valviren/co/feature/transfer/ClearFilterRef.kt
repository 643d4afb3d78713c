package id.valviren.co.feature.transfer

/**
 * Binds the view model so callers get a no-argument callback that clears the filter.
 */
private class ClearFilterRef(private val receiver: DaftarBatchViewModel) : () -> Unit {
    override fun invoke() = receiver.hapusFilter()
}
