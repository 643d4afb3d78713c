package id.valviren.co.navigasi

import kotlinx.serialization.Serializable

/**
 * Rute navigasi bertipe. Nama properti sama dengan kunci SavedStateHandle yang dibaca view model
 * (`id`, `status`, `drafId`, `imporCsv`, `batchId`).
 */
object Rute {
  // Masuk (tanpa sesi)
  @Serializable data object Masuk
  @Serializable data object Daftar
  @Serializable data object LupaSandi

  // Tab utama
  @Serializable data object Beranda
  @Serializable data class DaftarBatch(val status: String? = null)
  @Serializable data object Notifikasi
  @Serializable data object Bantuan
  @Serializable data object Akun

  // Transfer
  @Serializable data class BuatBatch(val drafId: String? = null, val imporCsv: Boolean = false)
  @Serializable data class DetailBatch(val id: String)
  @Serializable data class BuktiTransfer(val id: String)

  // Notifikasi, pengaduan
  @Serializable data object SetelanNotifikasi
  @Serializable data class Ajukan(val batchId: String? = null)
  @Serializable data class Tiket(val id: String)

  // Akun
  @Serializable data object Profil
  @Serializable data object Keamanan
  @Serializable data object KunciPin
  @Serializable data object Perangkat
  @Serializable data object Aktivitas
  @Serializable data object Verifikasi
  @Serializable data object PengaturanAplikasi
  @Serializable data object HapusAkun

  // Developer
  @Serializable data object Kredensial
  @Serializable data object Webhook
  @Serializable data object RiwayatWebhook
}
