package id.valviren.co.feature.akun

// ---------------------------------------------------------------------------
// Label bersama KYC/KYB.
// ---------------------------------------------------------------------------

/** Label sumber dana (kode -> label). */
val LABEL_SUMBER_DANA = linkedMapOf(
    "gaji" to "Gaji",
    "usaha" to "Hasil usaha",
    "investasi" to "Hasil investasi",
    "warisan" to "Warisan",
    "hibah" to "Hibah",
    "pensiun" to "Pensiun",
    "hasil_penjualan_aset" to "Penjualan aset",
    "lainnya" to "Lainnya",
)

// Bentuk usaha (kode -> label yang ditampilkan ke pengguna).
val BENTUK_USAHA = linkedMapOf(
    "perorangan" to "Perorangan / usaha mikro",
    "cv" to "CV",
    "pt" to "PT",
    "koperasi" to "Koperasi",
    "yayasan" to "Yayasan",
    "lainnya" to "Lainnya",
)

/** Label status verifikasi merchant dari `merchant.kyc_status`. */
fun labelStatusKyc(s: String?): String = when (s) {
    "ditinjau" -> "Menunggu verifikasi petugas"
    "terverifikasi" -> "Terverifikasi"
    else -> "Belum diisi"
}

/** Label status berkas verifikasi; status tak dikenal ditampilkan apa adanya. */
fun labelStatusBerkas(s: String?): String = when (s) {
    // The null branch lets `else` return s as a non-null String.
    null -> "Belum ada"
    "submitted" -> "Diajukan"
    "screening" -> "Sedang ditapis"
    "need_info" -> "Perlu informasi tambahan"
    "approved" -> "Disetujui"
    "rejected" -> "Ditolak"
    else -> s
}

// Berkas dianggap masih terbuka selama statusnya submitted, screening, atau need_info.
fun berkasTerbuka(s: String?): Boolean =
    s in setOf("submitted", "screening", "need_info")

/**
 * Unknown values and null both read as not uploaded.
 */
fun labelStatusDok(s: String?): String = when (s) {
    "diterima" -> "Diterima"
    "ditolak" -> "Ditolak"
    "diunggah" -> "Menunggu pemeriksaan"
    else -> "Belum diunggah"
}

// Validasi sisi klien: kolom wajib, NIK 16 digit, dan panjang minimal nama.
fun validasiKyc(i: IsianKyc): Map<String, String> = buildMap {
    // A later put for the same key replaces this message.
    i.keMuatan().forEach { (k, v) -> if (v.isBlank()) put(k, "Wajib diisi") }
    // Separators are ignored, so spaced input still counts 16 digits. Input with no digits gets no
    // length message.
    val nik = i.nik.filter { it.isDigit() }
    if (nik.isNotEmpty() && nik.length != 16) put("nik", "NIK harus 16 digit (${nik.length}/16)")
    // Length is counted after trim: " ab " is too short.
    if (i.namaLengkap.isNotBlank() && i.namaLengkap.trim().length < 3) put("nama_lengkap", "Nama terlalu pendek")
}
