package id.valviren.co.feature.beranda

/** Tahap alur batch (urutan tampil + cara baca dari perStatus.batch). */
enum class Tahap(val label: String, val filter: String) {
    /**
     * Declaration order is display order. filter holds only one status key.
     */
    DITINJAU("Ditinjau", "ditinjau"),
    MENUNGGU_DANA("Menunggu dana", "menunggu_dana"),
    DIPROSES("Diproses", "diproses"),
    DIBAYAR("Dibayar", "dibayar"),
}
