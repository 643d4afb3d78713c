package id.valviren.co.core.common

/**
 * Keterangan build aplikasi, disediakan sekali oleh `ModulAplikasi`.
 *
 * [apiUrl] selalu diakhiri "/", [situsUrl] tanpa "/" di akhir;
 * [lingkunganBawaan] berbentuk [Lingkungan.header].
 */
data class InfoBuild(
    val versionName: String,
    val versionCode: Int,
    val debug: Boolean,
    val apiUrl: String,
    val situsUrl: String,
    val lingkunganBawaan: String,
)
