package id.valviren.co.core.data

import id.valviren.co.core.network.dto.PenerimaReq

/** Hasil impor seluruh berkas; [galatBerkas] terisi kalau berkasnya sendiri bermasalah. */
data class HasilImpor(val baris: List<BarisImpor>, val galatBerkas: String? = null) {
    val sah: List<PenerimaReq> get() = baris.filter { it.sah }.mapNotNull { it.penerima }
    val jumlahGalat: Int get() = baris.count { !it.sah }
    /**
     * Only valid rows count here; a rejected row with a warning counts under jumlahGalat.
     */
    val jumlahPeringatan: Int get() = baris.count { it.sah && it.peringatan != null }
}
