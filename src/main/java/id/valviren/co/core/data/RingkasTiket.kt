package id.valviren.co.core.data

/** Ringkasan tiket untuk daftar. */
data class RingkasTiket(
    val uuid: String,
    val nomor: String, val subjek: String,
    val status: String, val dibuat: String?,
    val kategori: String? = null, val batasSelesai: String? = null,
)
