/*
 * Immutable batch draft that groups PenerimaReq entries with an idempotencyKey and an environment
 * string.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.dto.PenerimaReq

data class DrafBatch(
    val id: String,
    val idempotencyKey: String,
    val catatan: String?,
    val penerima: List<PenerimaReq>,
    val environment: String,
)
