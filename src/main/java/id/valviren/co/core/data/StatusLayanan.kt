package id.valviren.co.core.data

/** Ringkasan status — agregat komponen jadi satu tingkat layanan. */
data class StatusLayanan(
    val judul: String,
    val diperiksa: String?,
    val mode: String?,
    val komponen: List<KomponenLayanan>,
    val jam: List<JamLayanan>,
    val kelangsungan: List<String>,
    val riwayat: List<Kejadian>,
) {
    // Prioritas: GANGGUAN, lalu TERGANGGU, lalu PEMELIHARAAN.
    val tingkat: Tingkat get() {
        val t = komponen.map { it.tingkat }
        // The first listed level present in any component wins; no components gives
        // TIDAK_DIKETAHUI, otherwise NORMAL.
        return listOf(Tingkat.GANGGUAN, Tingkat.TERGANGGU, Tingkat.PEMELIHARAAN).firstOrNull { it in t }
            ?: if (t.isEmpty()) Tingkat.TIDAK_DIKETAHUI else Tingkat.NORMAL
    }
}
