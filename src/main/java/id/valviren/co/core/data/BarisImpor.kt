package id.valviren.co.core.data

import id.valviren.co.core.network.dto.PenerimaReq

/** Hasil baca satu baris berkas. [galat] membuat baris ditolak; [peringatan] hanya informasional. */
data class BarisImpor(
    val nomor: Int,
    val penerima: PenerimaReq?,
    val galat: String? = null,
    val peringatan: String? = null,
) {
    /**
     * A row is valid only with a recipient and no error; a warning never rejects it.
     */
    val sah: Boolean get() = penerima != null && galat == null
}
