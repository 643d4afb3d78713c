/*
 * Turns CSV text into recipient requests with a verdict for each row. urai strips a BOM, guesses
 * the separator from the first non-blank line, and splits the text into records tagged with their
 * starting line. It then maps a header row onto column aliases, or falls back to a fixed column
 * order. Each data row is checked for required cells, a whole-rupiah amount, validasiPenerima, a
 * known bank code and duplicates. Finally, valid rows beyond maksPenerima are rejected.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.PenerimaReq

object ImporCsv {

    const val MAKS_BAIT: Int = 2 * 1024 * 1024
    /**
     * Counted after blank records and the header are removed, so a 5,001-line file whose first
     * line is a header still passes.
     */
    const val MAKS_BARIS: Int = 5_000
    const val FORMAT =
        "nama, kode_bank, rekening, nominal, keterangan"

    // Alias kolom: dinormalkan = huruf kecil, hanya huruf dan angka. Baris
    // diurai via index, jadi urutan kolom di berkas bebas.
    private enum class Kolom { NAMA, BANK, REKENING, NOMINAL, KETERANGAN }

    /**
     * petaKepala checks these sets in enum order and compares them against normalised header
     * cells, so "Kode Bank" matches "kodebank". Matches must be exact, so "namabank" goes to BANK
     * and not to NAMA.
     */
    private val ALIAS: Map<Kolom, Set<String>> = mapOf(
        Kolom.NAMA to setOf("nama", "namapenerima", "penerima", "penerimanama", "name", "namarekening", "atasnama"),
        Kolom.BANK to setOf("kodebank", "bank", "bankcode", "sandibank", "kode", "namabank"),
        Kolom.REKENING to setOf("rekening", "norekening", "nomorrekening", "norek", "bankaccount", "akun", "account"),
        Kolom.NOMINAL to setOf("nominal", "jumlah", "amount", "amountminor", "nilai", "rupiah"),
        Kolom.KETERANGAN to setOf("keterangan", "ket", "catatan", "berita", "deskripsi", "description", "memo"),
    )

    fun urai(
        teks: String,
        ketentuan: KetentuanResp?,
        bank: List<Bank> = emptyList(),
        sudahAda: List<PenerimaReq> = emptyList(),
    ): HasilImpor {
        // Without this, a leading BOM would stay glued to the first cell's text when there is no
        // header.
        val bersih = teks.removePrefix("\uFEFF")
        if (bersih.isBlank()) {
            return HasilImpor(emptyList(), "Berkas kosong. Format kolom: $FORMAT")
        }
        val pemisah = tebakPemisah(bersih)
        // Records whose cells are all blank are dropped, but each keeps its original line number,
        // so messages still point at the right place in the file.
        val semua = pecahBaris(bersih, pemisah).filter { (_, sel) -> sel.any { it.isNotBlank() } }
        if (semua.isEmpty()) {
            return HasilImpor(emptyList(), "Berkas kosong. Format kolom: $FORMAT")
        }

        // The first record counts as a header only if all four required columns resolve from it.
        // Otherwise it is kept as data and parsed in canonical order.
        val peta = petaKepala(semua.first().second)
        val data = if (peta != null) semua.drop(1) else semua
        // Tanpa kepala, anggap urutan kanonik: nama,bank,rekening,nominal,keterangan.
        val kolom = peta ?: Kolom.entries.withIndex().associate { (i, k) -> k to i }

        if (data.isEmpty()) return HasilImpor(emptyList(), "Tidak ada baris penerima di bawah baris kepala.")
        if (data.size > MAKS_BARIS) {
            return HasilImpor(emptyList(), "Terlalu banyak baris (${data.size}). Maksimal $MAKS_BARIS per berkas.")
        }

        val kodeDikenal = bank.flatMap { listOfNotNull(it.kode.uppercase(), it.sandi) }.toSet()
        // Keys take the form "CODE|account". Adding to this set below flags both repeats of
        // earlier batch entries and repeats within the file.
        val kunciAda = sudahAda.map { "${it.bankCode.uppercase()}|${it.rekening}" }.toMutableSet()

        val hasil = data.map { (nomor, sel) ->
            // Aturan wajib vs opsional: keterangan opsional, sisanya wajib terisi.
            val wajib = listOf(Kolom.NAMA, Kolom.BANK, Kolom.REKENING, Kolom.NOMINAL)
            // Example: nominal blank and bank blank gives "kolom kode_bank, nominal kosong",
            // listed in the order of wajib.
            val kosong = wajib.filter { ambil(kolom, sel, it).isEmpty() }
            if (kosong.isNotEmpty()) {
                return@map BarisImpor(nomor, null, "Baris $nomor: kolom ${kosong.joinToString { namaKolom(it) }} kosong")
            }
            val nominal = uraiNominal(ambil(kolom, sel, Kolom.NOMINAL))
                ?: return@map BarisImpor(nomor, null, "Baris $nomor: nominal \"${ambil(kolom, sel, Kolom.NOMINAL)}\" bukan angka rupiah bulat")

            val p = PenerimaReq(
                ambil(kolom, sel, Kolom.NAMA),
                ambil(kolom, sel, Kolom.BANK),
                ambil(kolom, sel, Kolom.REKENING),
                nominal,
                ambil(kolom, sel, Kolom.KETERANGAN).ifBlank { null },
            ).dirapikan()

            validasiPenerima(p, ketentuan, nomor)?.let {
                return@map BarisImpor(nomor, null, it)
            }

            // An empty bank list treats every code as known. An unknown code is an error only when
            // validasiKodeBank is true and is otherwise a warning.
            val bankDikenal = kodeDikenal.isEmpty() || p.bankCode in kodeDikenal
            if (!bankDikenal && ketentuan?.validasiKodeBank == true) {
                return@map BarisImpor(nomor, null, "Baris $nomor: kode bank ${p.bankCode} tidak ada di daftar bank")
            }

            val kunci = "${p.bankCode}|${p.rekening}"
            // add returns false for the second and later rows with the same key. Such rows stay
            // valid but carry the warning, and the two warnings are joined with "; ".
            val peringatan = listOfNotNull(
                if (!bankDikenal) "kode bank ${p.bankCode} tidak ada di daftar; pastikan benar" else null,
                if (!kunciAda.add(kunci)) "rekening ini sudah ada di batch" else null,
            ).joinToString("; ").ifBlank { null }
            BarisImpor(nomor, p, peringatan = peringatan?.let { "Baris $nomor: $it" })
        }

        // Terapkan batas maksPenerima: baris sah di atas batas jadi tidak sah.
        val maks = ketentuan?.maksPenerima
        // Example: maks 100 with 98 existing gives ruang 2, so the third valid row onward becomes
        // an error. If ruang is 0 or less, every valid row is rejected. Invalid rows pass through
        // unchanged and use no room.
        val dibatasi = if (maks == null) hasil else {
            val ruang = maks - sudahAda.size
            var dipakai = 0
            hasil.map { b ->
                if (!b.sah) return@map b
                if (dipakai < ruang) { dipakai++; b }
                else b.copy(
                    penerima = null,
                    galat = "Baris ${b.nomor}: melebihi maksimal $maks penerima per batch",
                )
            }
        }
        return HasilImpor(dibatasi)
    }

    /**
     * An unmapped column or a short row yields "", which the required-cell check then reports as
     * empty.
     */
    private fun ambil(kolom: Map<Kolom, Int>, sel: List<String>, k: Kolom): String =
        kolom[k]?.let { sel.getOrNull(it)?.trim() } ?: ""

    private fun namaKolom(k: Kolom): String = when (k) {
        Kolom.NAMA -> "nama"; Kolom.BANK -> "kode_bank"; Kolom.REKENING -> "rekening"
        Kolom.NOMINAL -> "nominal"; Kolom.KETERANGAN -> "keterangan"
    }

    // Rupiah bulat (minor). Terima "350000", "350.000", "350,000", "Rp 350.000".
    // Pecahan selain nol ditolak (ketentuan: rupiah bulat).
    fun uraiNominal(mentah: String): Long? {
        // "Rp 350.000" becomes "350.000" here, matches no fraction, and passes the block check to
        // give 350000.
        var s = mentah.trim().replace(Regex("(?i)^rp\\.?"), "").replace(Regex("[\\s\u00A0]"), "")
        if (s.isEmpty()) return null
        // Plain digits such as "007" give 7. A value too large for Long gives null.
        if (s.matches(Regex("\\d+"))) return s.toLongOrNull()
        // Terima pecahan ",00" / ".00" lalu buang; pecahan lain ditolak.
        val pecahan = Regex("^(.*\\d)[.,](\\d{1,2})$").matchEntire(s)
        // "1.500,00" keeps "1.500" and continues, while "12,5" returns null. "350.000" never gets
        // here because its last separator is followed by three digits.
        if (pecahan != null) {
            if (pecahan.groupValues[2].any { it != '0' }) return null
            s = pecahan.groupValues[1]
            // "150000.00" / "150000,00": ungrouped digits before the zero fraction.
            if (s.matches(Regex("\\d+"))) return s.toLongOrNull()
        }
        // Sekarang hanya boleh: blok-blok digit dipisah tepat tiga digit.
        if (!s.matches(Regex("\\d{1,3}([.,]\\d{3})*"))) return null
        // Tanda ribuan konsisten: tidak boleh campur "." dan ",".
        if (s.contains('.') && s.contains(',')) return null
        // "1,234,567" gives 1234567. "1.000,000" and "1.5000" were already rejected above.
        return s.replace(".", "").replace(",", "").toLongOrNull()
    }

    private fun normal(s: String): String =
        s.lowercase().filter { it.isLetterOrDigit() }

    private fun petaKepala(sel: List<String>): Map<Kolom, Int>? {
        val peta = linkedMapOf<Kolom, Int>()
        // Each column is claimed once, so a second "nama" cell is ignored. Cells that match no
        // alias are skipped.
        sel.forEachIndexed { i, v ->
            val n = normal(v)
            ALIAS.entries
                .firstOrNull { (k, nama) -> k !in peta && n in nama }
                ?.let { (k, _) -> peta[k] = i }
        }
        // KETERANGAN is optional. Without NAMA, BANK, REKENING and NOMINAL the row is not treated
        // as a header.
        return if (peta.keys.containsAll(setOf(Kolom.NAMA, Kolom.BANK, Kolom.REKENING, Kolom.NOMINAL))) peta else null
    }

    // Tebak pemisah (; tab ,) dari baris pertama yang tidak kosong.
    private fun tebakPemisah(teks: String): Char {
        val baris = teks.lineSequence().firstOrNull { it.isNotBlank() }.orEmpty()
        // maxBy keeps the first maximum, so "a;b,c" picks ';'. If the line has no candidate at
        // all, ',' is used.
        val terbaik = listOf(';', '\t', ',').maxBy { hitung(baris, it) }
        return if (hitung(baris, terbaik) > 0) terbaik else ','
    }

    // Hitung pemisah di luar tanda kutip.
    private fun hitung(baris: String, c: Char): Int {
        var n = 0
        var kutip = false
        baris.forEach {
            // A doubled "" flips kutip twice, leaving the state unchanged.
            if (it == '"') kutip = !kutip
            else if (it == c && !kutip) n++
        }
        return n
    }

    // Penguraian CSV: tahan koma/pemisah di dalam tanda kutip dan "" sebagai
    // tanda kutip literal. Mengembalikan (nomor-baris-asal, sel-sel).
    private fun pecahBaris(teks: String, pemisah: Char): List<Pair<Int, List<String>>> {
        val hasil = mutableListOf<Pair<Int, List<String>>>()
        var sel = StringBuilder()
        val selBaris = mutableListOf<String>()
        var kutip = false
        var i = 0
        // nomor counts physical lines, including newlines inside quotes. mulaiBaris is the line
        // where the current record began.
        var nomor = 1
        var mulaiBaris = 1
        fun tutupSel() {
            selBaris += sel.toString()
            sel = StringBuilder()
        }
        fun tutupBaris() {
            tutupSel()
            // toList copies the cells before clear, so the stored record is not emptied.
            hasil += mulaiBaris to selBaris.toList()
            selBaris.clear()
        }
        while (i < teks.length) {
            val c = teks[i]
            val lanjut = teks.getOrNull(i + 1)
            when {
                // Inside quotes, a doubled quote appends one literal quote and skips its partner.
                kutip && c == '"' && lanjut == '"' -> { sel.append('"'); i++ }
                // Any unpaired quote toggles quoting, even in mid-cell, and is never kept in the
                // text.
                c == '"' -> kutip = !kutip
                !kutip && c == pemisah -> tutupSel()
                !kutip && c == '\n' -> { tutupBaris(); mulaiBaris = ++nomor }
                // Dropping CR outside quotes makes CRLF files parse like LF files.
                !kutip && c == '\r' -> { /* abaikan CR */ }
                else -> { if (kutip && c == '\n') nomor++; sel.append(c) }
            }
            i++
        }
        // Flushes a last record that has no trailing newline. A trailing newline leaves both
        // buffers empty, so no extra record is added.
        if (sel.isNotEmpty() || selBaris.isNotEmpty()) tutupBaris()
        return hasil
    }
}
