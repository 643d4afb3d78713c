package id.valviren.co.feature.transfer

import id.valviren.co.core.data.Bank
import id.valviren.co.core.data.DrafBatch
import id.valviren.co.core.data.HasilImpor
import id.valviren.co.core.network.dto.KetentuanResp

/** Status layar buat batch. */
data class BuatBatchUi(
    val draf: DrafBatch? = null,
    val ketentuan: KetentuanResp? = null,
    val bank: List<Bank> = emptyList(),
    val memuat: Boolean = true,
    val mengirim: Boolean = false,
    val galat: String? = null,
    /** Id batch yang baru terbentuk. */
    val batchBaru: String? = null,
    val impor: HasilImpor? = null,
    val membacaImpor: Boolean = false
)
