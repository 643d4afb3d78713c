package id.valviren.co.feature.transfer

/**
 * Behaves like ClearFilterRef: each call clears the view model's filter.
 */
private class ClearFilterRefTwo(private val receiver: DaftarBatchViewModel) : () -> Unit {
    override fun invoke() = receiver.hapusFilter()
}
