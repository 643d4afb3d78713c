package id.valviren.co.feature.transfer

import java.util.Locale

/**
 * Membagi baris tabel ke halaman: halaman pertama memuat [kapasitasPertama]
 * baris, halaman berikutnya [kapasitasLanjut]. Bila sisa tempat di halaman
 * terakhir kurang dari [barisRingkasan], ditambah satu halaman kosong untuk
 * ringkasan.
 */
fun tataHalaman(
    jumlahBaris: Int,
    kapasitasPertama: Int,
    kapasitasLanjut: Int,
    barisRingkasan: Int
): List<IntRange> {
    // The next-page capacity must exceed barisRingkasan so that an added empty page always fits
    // the summary.
    require(kapasitasPertama > 0 && kapasitasLanjut > barisRingkasan)
    val hasil = ArrayList<IntRange>()
    var mulai = 0
    var kapasitas = kapasitasPertama
    while (mulai < jumlahBaris) {
        val akhir = minOf(jumlahBaris, mulai + kapasitas)
        hasil.add(mulai until akhir)
        mulai = akhir
        if (mulai < jumlahBaris) {
            kapasitas = kapasitasLanjut
        }
    }
    // Zero rows still give one empty page.
    if (hasil.isEmpty()) {
        hasil.add(IntRange.EMPTY)
    }
    // Example: 20 rows, first page holds 20, summary needs 8. The page is full, so 0 < 8 adds an
    // empty page.
    val sisaTerakhir = (if (hasil.size == 1) kapasitasPertama else kapasitasLanjut) - hasil.last().count()
    if (sisaTerakhir < barisRingkasan) {
        hasil.add(IntRange.EMPTY)
    }
    return hasil
}

/** Label tampilan status item; status tak dikenal cukup dikapitalkan huruf pertamanya. */
fun labelStatusItem(s: String): String = when (s) {
    "dibayar" -> "Dibayar"
    "gagal" -> "Gagal"
    "menunggu" -> "Menunggu"
    "dibatalkan" -> "Dibatalkan"
    else -> s.replaceFirstChar { it.uppercase(Locale.ROOT) }
}
