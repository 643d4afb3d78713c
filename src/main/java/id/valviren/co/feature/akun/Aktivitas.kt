package id.valviren.co.feature.akun

/**
 * Satu entri riwayat aktivitas akun.
 * [ip], [perangkat], dan [waktu] dapat kosong.
 */
data class Aktivitas(
    val id: Long?,
    val kode: String,
    val judul: String,
    val kategori: KategoriAktivitas,
    val perangkat: String?,
    val ip: String?,
    val waktu: String?,
    val keterangan: List<String>,
)
