package id.valviren.co.core.security

/**
 * Status sesi, diamati lewat [SesiToken.status].
 */
sealed interface StatusSesi {
    /** Sedang memulihkan sesi dari brankas (awal). */
    data object Memuat : StatusSesi

    /** Sesi bisa dipakai. */
    data object Masuk : StatusSesi

    /**
     * Tidak ada sesi atau sudah logout. [alasan] opsional.
     */
    data class Keluar(val alasan: String? = null) : StatusSesi
}
