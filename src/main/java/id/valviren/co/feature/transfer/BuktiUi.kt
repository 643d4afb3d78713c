package id.valviren.co.feature.transfer

import java.io.File

/** Status layar bukti PDF. */
data class BuktiUi(
    val berkas: File? = null,
    val jumlahHalaman: Int = 0,
    val galat: String? = null,
    val pesan: String? = null
)
