package id.valviren.co.core.common

/**
 * Status tingkat-aplikasi dari [PeristiwaAplikasi].
 *
 * [wajibPerbarui] non-null menutup seluruh aplikasi; [saranVersi] (nama versi terbaru) dan
 * [saranUrlToko] adalah saran perbarui yang bisa ditutup; [pesanTertahan] non-null = mode
 * pemeliharaan, transfer baru ditahan.
 */
data class StatusGlobal(
    val wajibPerbarui: WajibPerbarui? = null,
    val saranVersi: String? = null,
    val saranUrlToko: String? = null,
    val pesanTertahan: String? = null,
)
