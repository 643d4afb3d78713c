package id.valviren.co.feature.transfer

import id.valviren.co.core.network.dto.BatchDetail

import java.time.LocalDate

/**
 * Status layar daftar batch.
 *
 * `adaFilter` bernilai benar bila filter status atau tanggal awal dipasang.
 */
data class DaftarBatchUi(
    val status: String? = null,
    val dari: LocalDate? = null,
    val sampai: LocalDate? = null,
    val items: List<BatchDetail> = emptyList(),
    val adaLagi: Boolean = false,
    val memuat: Boolean = true,
    val memuatLagi: Boolean = false,
    val galat: String? = null
) {
    /**
     * A set sampai alone does not count as a filter; only status or dari does.
     */
    val adaFilter: Boolean get() = status != null || dari != null
}
