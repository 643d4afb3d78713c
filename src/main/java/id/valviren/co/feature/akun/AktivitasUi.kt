package id.valviren.co.feature.akun

/**
 * Status layar Aktivitas.
 *
 * [memuat] menandai pemuatan penuh, [memuatLagi] menandai pemuatan halaman tambahan
 * dan [adaLagi] apakah masih ada halaman berikutnya.
 */
data class AktivitasUi(
    val items: List<Aktivitas>? = null,
    val memuat: Boolean = true,
    val memuatLagi: Boolean = false,
    val adaLagi: Boolean = false,
    val galat: String? = null,
)
