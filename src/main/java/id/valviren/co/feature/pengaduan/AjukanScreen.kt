package id.valviren.co.feature.pengaduan

/**
 * Galat per kolom formulir aduan: (subjek, isi); null berarti kolom itu sah.
 */
fun galatAjukan(subjek: String, isi: String): Pair<String?, String?> = Pair(
    if (subjek.isBlank()) "Subjek wajib diisi." else null,
    if (isi.isBlank()) "Pesan wajib diisi." else null,
)
