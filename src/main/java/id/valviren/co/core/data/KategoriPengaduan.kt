package id.valviren.co.core.data

/**
 * Kategori pengaduan. `slaJam` = tenggat dalam jam, `hariKerja` = tenggat dalam hari kerja;
 * keduanya null bila tidak diset.
 */
data class KategoriPengaduan(
    val kode: String,
    val label: String,
    val slaJam: Long?,
    val hariKerja: Long? = null,
)
