package id.valviren.co.feature.pengaduan

import id.valviren.co.core.data.CekAplikasi

/** Hasil pemantauan situs dan cek aplikasi, digabung untuk ditampilkan. */
data class StatusUi(
    val situs: Result<Any?>,
    val cek: CekAplikasi,
) {
    override fun toString(): String = "StatusUi(situs=$situs$cek)"
}
