/*
 * Holds the KYC form as plain strings, each defaulting to empty, and turns them into a snake_case
 * keyed payload map through keMuatan.
 */
package id.valviren.co.feature.akun

/** Isian KYC — keMuatan memetakannya ke field ber-snake_case. */
data class IsianKyc(
    val namaLengkap: String = "",
    val nik: String = "",
    val tanggalLahir: String = "",
    val tempatLahir: String = "",
    val alamat: String = "",
    val kota: String = "",
    val provinsi: String = "",
    val pekerjaan: String = "",
    val sumberDana: String = "",
) {
    /**
     * Trims most fields and keeps only digits in nik ("3201-23" becomes "320123"); tanggal_lahir
     * and sumber_dana pass unchanged, and empty fields stay as empty strings.
     */
    fun keMuatan(): Map<String, String> =
        mapOf(
            "nama_lengkap" to namaLengkap.trim(),
            "nik" to nik.filter(Char::isDigit),
            "tanggal_lahir" to tanggalLahir,
            "tempat_lahir" to tempatLahir.trim(),
            "alamat" to alamat.trim(),
            "kota" to kota.trim(),
            "provinsi" to provinsi.trim(),
            "pekerjaan" to pekerjaan.trim(),
            "sumber_dana" to sumberDana,
        )
}
