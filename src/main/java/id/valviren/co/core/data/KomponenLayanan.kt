package id.valviren.co.core.data

/**
 * Status komponen sistem. `keterangan` bisa null; `label` = teks status untuk badge di UI.
 */
data class KomponenLayanan(
    val nama: String,
    val keterangan: String?,
    val label: String,
    val tingkat: Tingkat,
)
