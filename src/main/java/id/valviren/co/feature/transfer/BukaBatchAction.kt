package id.valviren.co.feature.transfer

import id.valviren.co.core.network.dto.BatchDetail

/**
 * Hands only the batch id to bukaBatch, read when invoked.
 */
private class BukaBatchAction(private val bukaBatch: (String) -> Unit, private val b: BatchDetail) : () -> Unit {
    override fun invoke() = bukaBatch(b.id)
}
