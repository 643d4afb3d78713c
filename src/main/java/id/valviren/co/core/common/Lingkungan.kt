package id.valviren.co.core.common

/**
 * Lingkungan server. [header] adalah nilai yang disimpan, dikirim ke server,
 * dan sama dengan kata `environment` dari server.
 */
enum class Lingkungan(val header: String) {
    SANDBOX("sandbox"),
    PRODUKSI("production");

    companion object {
        /** Nilai tak dikenal atau null → [SANDBOX]. */
        fun dari(s: String?): Lingkungan = entries.firstOrNull { it.header == s } ?: SANDBOX
    }
}
