package id.valviren.co.core.data

/** Ringkasan pengiriman: total, berhasil, gagal, menunggu. */
data class RingkasKirim(
    val total: Long, val berhasil: Long, val gagal: Long,
    val menunggu: Long, val dariServer: Boolean,
)
