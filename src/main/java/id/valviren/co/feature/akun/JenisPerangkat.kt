package id.valviren.co.feature.akun

/**
 * Jenis perangkat: aplikasi, browser, atau tidak dikenal.
 */
enum class JenisPerangkat { APLIKASI, BROWSER, TIDAK_DIKENAL }
