package id.valviren.co.core.network.dto

// Status batch ⇄ label Indonesia
enum class StatusBatch(val kode: String, val label: String, val selesai: Boolean) {
    /**
     * selesai is true only for DIBAYAR and DIBATALKAN; TIDAK_DIKENAL counts as unfinished.
     */
    DIAJUKAN("diajukan", "Diajukan", false),
    DITINJAU("ditinjau", "Sedang ditinjau", false),
    MENUNGGU_DANA("menunggu_dana", "Menunggu dana", false),
    DANA_DITERIMA("dana_diterima", "Dana diterima", false),
    DIPROSES("diproses", "Diproses", false),
    DIBAYAR("dibayar", "Dibayar", true),
    DIBATALKAN("dibatalkan", "Dibatalkan", true),

    // Cadangan untuk kode status yang tidak dikenal (lihat dari())
    TIDAK_DIKENAL("?", "Status tidak dikenal", false),
    ;

    // Status yang masih bisa dibatalkan
    val bisaDibatalkan: Boolean
        get() = this == DIAJUKAN || this == MENUNGGU_DANA || this == DANA_DITERIMA

    companion object {
        /**
         * Exact, case-sensitive match on kode; any unmatched code maps to TIDAK_DIKENAL instead of
         * throwing.
         */
        fun dari(kode: String): StatusBatch = entries.firstOrNull { it.kode == kode } ?: TIDAK_DIKENAL
    }
}
