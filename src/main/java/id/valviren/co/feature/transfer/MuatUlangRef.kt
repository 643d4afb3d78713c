package id.valviren.co.feature.transfer

// The returned Job is ignored
private class MuatUlangRef(private val receiver: DaftarBatchViewModel) : () -> Unit {
    /**
     * The block body keeps the return type Unit, whatever muatLagi returns.
     */
    override fun invoke() {
        receiver.muatLagi()
    }
}
