package id.valviren.co.core.common

/** Pilihan tema aplikasi; [kode] disimpan di preferensi, [label] untuk chip. */
enum class Tema(val kode: String, val label: String) {
    SISTEM("sistem", "Ikuti sistem"),
    TERANG("terang", "Terang"),
    GELAP("gelap", "Gelap");

    companion object {
        /** Kode tak dikenal atau null → [SISTEM]. */
        fun dari(kode: String?): Tema = entries.firstOrNull { it.kode == kode } ?: SISTEM
    }
}
