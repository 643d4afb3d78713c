package id.valviren.co.feature.pengaduan

import id.valviren.co.core.data.CekAplikasi
import id.valviren.co.core.data.StatusLayanan

/** Hasil pemantauan situs dan cek aplikasi, digabung untuk ditampilkan. */
data class StatusUi(
    val situs: Result<StatusLayanan?>,
    val cek: CekAplikasi,
) {
    override fun toString(): String = "StatusUi(situs=$situs$cek)"
}
