package id.valviren.co.feature.transfer

import id.valviren.co.core.data.DrafBatch

/**
 * Reads d.id on each call and passes that draft id to buatBaru.
 */
private class BuatBaruAction(private val buatBaru: (String) -> Unit, private val d: DrafBatch) : () -> Unit {
    override fun invoke() = buatBaru(d.id)
}
