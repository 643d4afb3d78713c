package id.valviren.co.core.data

/**
 * Timeline kejadian publik.
 * `pemeliharaan` = kejadian berupa pemeliharaan, bukan gangguan.
 */
data class Kejadian(
    val waktu: String,
    val jenis: String,
    val isi: String?,
    val pemeliharaan: Boolean,
)
