package id.valviren.co.feature.akun

/**
 * Kategori aktivitas akun beserta label tampilannya.
 */
enum class KategoriAktivitas(val label: String) {
    MASUK("Masuk"),
    PERINGATAN("Peringatan"),
    KEAMANAN("Keamanan"),
    PERUBAHAN("Perubahan"),
    /**
     * This label groups transfers and complaints under one category.
     */
    TRANSAKSI("Transfer & pengaduan"),
    LAIN("Lainnya"),
}
