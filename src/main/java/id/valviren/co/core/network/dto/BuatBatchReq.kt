/*
 * Serializable batch request; items has no default, so it must be present, while catatan may be
 * omitted.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BuatBatchReq(
    val items: List<PenerimaReq>,
    val catatan: String? = null
)
