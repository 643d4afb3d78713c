/*
 * Renders a transfer batch as a multi-page A4 PDF receipt and writes it to a file. tulis first
 * works out how many recipient rows fit on the first page and on continuation pages. It asks
 * tataHalaman for each page's row range, then draws each page in order: header, table, the summary
 * on the last page only, then the footer. Each drawing helper returns the y just below what it
 * drew, so calls chain top to bottom. yAwalTabel and tulis repeat the header arithmetic, so they
 * must change together with kepalaPenuh and kepalaRingkas.
 */
package id.valviren.co.feature.transfer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.ItemBatchDto
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.OffsetDateTime

/**
 * PDF bukti transfer.
 *
 * Ukuran kertas A4 dalam pt (595 x 842).
 */
object PembuatBuktiPdf {

    private const val LEBAR = 595
    private const val TINGGI = 842
    private const val TEPI = 40f
    /**
     * Lowest y the table may reach; the footer rule sits at 842 - 40 - 8 = 794, leaving a 16pt
     * gap.
     */
    private const val BAWAH_ISI = 778f
    private const val TINGGI_BARIS = 30f
    private const val TINGGI_KEPALA_TABEL = 22f
    /**
     * Matches the at most four lines ringkasan draws, and is passed to tataHalaman alongside the
     * row capacities.
     */
    private const val BARIS_RINGKASAN = 4

    private val MERAH = Color.rgb(0xCB, 0x01, 0x01)
    private val TEKS = Color.rgb(0x1D, 0x19, 0x19)
    private val REDUP = Color.rgb(0x68, 0x5F, 0x5E)
    private val GARIS = Color.rgb(0xE4, 0xDE, 0xDC)
    private val LATAR_KEPALA = Color.rgb(0xF6, 0xF4, 0xF3)
    private val KUNING = Color.rgb(0xF6, 0xC4, 0x43)

    /**
     * Tulis bukti transfer ke [keluar].
     *
     * Fungsi ini menyusun tata letak halaman lebih dulu, baru menggambarnya.
     */
    @Throws(IOException::class)
    fun tulis(b: BatchDetail, keluar: File, dibuatPada: OffsetDateTime = OffsetDateTime.now()) {
        val sandbox = b.environment == "sandbox"

        val yTabelPertama = yAwalTabel(b, sandbox)
        // Rows that fit below the first-page header, rounded down. Example: no sandbox and four
        // info rows gives a table at 244, so (778 - 244 - 22) / 30 = 17.06, which is 17 rows.
        val kapasitasPertama = ((BAWAH_ISI - yTabelPertama - TINGGI_KEPALA_TABEL) / TINGGI_BARIS).toInt()
        // Must equal what kepalaRingkas returns. Without sandbox, (778 - 96 - 22) / 30 gives 22
        // rows per continuation page; with sandbox it gives 21.
        val yTabelLanjut = if (sandbox) 100f else 96f
        val kapasitasLanjut = ((BAWAH_ISI - yTabelLanjut - TINGGI_KEPALA_TABEL) / TINGGI_BARIS).toInt()

        val halaman = tataHalaman(
            b.items.size,
            kapasitasPertama,
            kapasitasLanjut,
            BARIS_RINGKASAN,
        )
        // The page ranges index into this sorted list, so row numbers follow urutan rather than
        // server order.
        val item = b.items.sortedBy { it.urutan }

        val dokumen = PdfDocument()
        try {
            halaman.forEachIndexed { indeks, rentang ->
                val info = PdfDocument.PageInfo.Builder(LEBAR, TINGGI, indeks + 1).create()
                val hal = dokumen.startPage(info)
                val kan = hal.canvas

                var y = if (indeks == 0) kepalaPenuh(kan, b, sandbox) else kepalaRingkas(kan, b, sandbox)

                // An empty range skips the table header as well, so such a page holds only its
                // header, the summary if it is last, and the footer.
                if (!rentang.isEmpty()) {
                    y = kepalaTabel(kan, y)
                    for (baris in rentang) y = barisPenerima(kan, y, item[baris])
                }

                // Ringkasan hanya di halaman terakhir.
                if (indeks == halaman.lastIndex) {
                    // The summary starts 14pt below the last row, or below the header when the
                    // page has no rows.
                    ringkasan(kan, y + 14f, b)
                }

                kaki(kan, indeks + 1, halaman.size, dibuatPada)
                dokumen.finishPage(hal)
            }

            // The output stream is opened inside try, so the document is closed in finally even
            // when writing throws.
            keluar.parentFile?.mkdirs()
            FileOutputStream(keluar).use { dokumen.writeTo(it) }
        } finally {
            dokumen.close()
        }
    }

    /**
     * Posisi y awal tabel di halaman pertama; harus sama dengan yang digambar oleh
     * [kepalaPenuh].
     */
    private fun yAwalTabel(b: BatchDetail, sandbox: Boolean): Float {
        // 40 + 116 = 156 is where kepalaPenuh arrives after its title (112), rule (+34) and gap
        // (+10).
        val y0 = TEPI + 116f
        val garis = y0 + if (sandbox) 30f else 0f
        val jumlahBaris = barisInfo(b).size
        // Each info row takes 18pt and 16pt of padding follows, as in the loop at the end of
        // kepalaPenuh.
        return garis + jumlahBaris * 18f + 16f
    }

    /**
     * The rows' order and presence drive both the drawn info block and the table position. Null
     * optional fields and a blank catatan add no row.
     */
    private fun barisInfo(b: BatchDetail): List<Pair<String, String>> = buildList {
        add("ID batch" to b.id)
        // Non-null name and merchant id are joined with a middle dot. If both are null the row is
        // still added, with empty text.
        b.pengirim?.let { add("Pengirim" to listOfNotNull(it.nama, it.merchantId).joinToString(" · ")) }
        // itemCount is shown only when positive; for example, itemCount 0 with 3 items shows "3".
        add("Jumlah penerima" to (b.itemCount.takeIf { it > 0 } ?: b.items.size).toString())
        add("Dibuat" to waktuWib(b.createdAt))
        b.dibayarAt?.let { add("Dibayar" to waktuWib(it)) }
        b.externalRef?.let { add("Ref. bank massal" to it) }
        b.catatan?.takeIf { it.isNotBlank() }?.let { add("Catatan" to it) }
    }

    // ---------------------------------------------------------------- bagian kepala

    private fun logo(kan: Canvas, kiri: Float, atas: Float, sisi: Float) {
        val kotak = RectF(kiri, atas, kiri + sisi, atas + sisi)
        val cat = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = MERAH }
        kan.drawRoundRect(kotak, sisi * 0.26f, sisi * 0.26f, cat)
        val huruf = teks(Color.WHITE, sisi * 0.62f, tebal = true).apply {
            textAlign = Paint.Align.CENTER
        }
        // Centers the glyph vertically: ascent is negative, so subtracting half of (descent +
        // ascent) moves the baseline below the box's midpoint.
        val yTeks = atas + sisi / 2f - (huruf.descent() + huruf.ascent()) / 2f
        kan.drawText("S", kiri + sisi / 2f, yTeks, huruf)
    }

    private fun pitaSandbox(kan: Canvas, y: Float): Float {
        val kotak = RectF(TEPI, y, LEBAR - TEPI, y + 22f)
        val cat = Paint().apply { color = KUNING }
        kan.drawRoundRect(kotak, 4f, 4f, cat)
        val huruf = teks(Color.rgb(0x3a, 0x2a, 0x00), 9f, tebal = true).apply {
            textAlign = Paint.Align.CENTER
        }
        kan.drawText(
            "SANDBOX — SIMULASI, TIDAK ADA UANG NYATA YANG BERPINDAH",
            LEBAR / 2f, y + 14.5f, huruf,
        )
        // Returns the 22pt ribbon height plus an 8pt gap.
        return y + 30f
    }

    private fun kepalaPenuh(kan: Canvas, b: BatchDetail, sandbox: Boolean): Float {
        logo(kan, TEPI, TEPI, 34f)

        kan.drawText("ValviRen", TEPI + 46f, TEPI + 14f, teks(TEKS, 14f, tebal = true))
        kan.drawText("Layanan transfer dana", TEPI + 46f, TEPI + 30f, teks(REDUP, 9f))

        val lencana = teks(MERAH, 9f, tebal = true).apply { textAlign = Paint.Align.RIGHT }
        kan.drawText("DIBAYAR", LEBAR - TEPI, TEPI + 14f, lencana)

        // The title baseline is 72pt from the top margin; the amount line sits 20pt below it.
        var y = TEPI + 72f
        kan.drawText("Bukti Transfer Dana", TEPI, y, teks(TEKS, 22f, tebal = true))
        kan.drawText(
            "Tagihan ${rupiah(b.tagihanMinor)} untuk ${b.items.size} penerima",
            TEPI, y + 20f, teks(REDUP, 10f),
        )

        y += 34f
        val garis = Paint().apply { color = GARIS; strokeWidth = 1f }
        kan.drawLine(TEPI, y, LEBAR - TEPI, y, garis)
        y += 10f

        // The ribbon pushes the info rows down by 30pt, which yAwalTabel mirrors.
        if (sandbox) y = pitaSandbox(kan, y)

        val lebarLabel = 110f
        val label = teks(REDUP, 9f)
        var yb = y
        for ((k, v) in barisInfo(b)) {
            yb += 18f
            kan.drawText(k, TEPI, yb, label)
            // Batch id and bank references use 9pt monospace; other values use 10pt sans.
            val nilai = teks(
                TEKS,
                if (k == "ID batch" || k.startsWith("Ref")) 9f else 10f,
                mono = k == "ID batch" || k.startsWith("Ref"),
            )
            // Values are cut to the width right of the 110pt label column: 595 - 40 - 150 = 405pt.
            val isi = potong(v, nilai, (LEBAR - TEPI) - (TEPI + lebarLabel))
            kan.drawText(isi, TEPI + lebarLabel, yb, nilai)
        }
        return yb + 16f
    }

    private fun kepalaRingkas(kan: Canvas, b: BatchDetail, sandbox: Boolean): Float {
        logo(kan, TEPI, TEPI - 4f, 22f)
        kan.drawText("Bukti Transfer Dana (lanjutan)", TEPI + 32f, TEPI + 11f, teks(TEKS, 12f, tebal = true))
        val ref = teks(REDUP, 8.5f, mono = true).apply { textAlign = Paint.Align.RIGHT }
        kan.drawText(b.id, LEBAR - TEPI, TEPI + 11f, ref)
        if (sandbox) pitaSandbox(kan, TEPI + 30f)
        // Fixed values, not measured: the ribbon drawn at 70 ends its 30pt step at 100. tulis uses
        // the same pair as yTabelLanjut.
        return if (sandbox) 100f else 96f
    }

    // ---------------------------------------------------------------- tabel penerima

    private val KOLOM = listOf(
        "No" to 24f,
        "Penerima" to 128f,
        "Bank · rekening" to 130f,
        "Nominal" to 82f,
        "Status" to 52f,
        "Ref. bank" to 99f,
    )

    private fun kepalaTabel(kan: Canvas, yAwal: Float): Float {
        val cat = Paint().apply { color = LATAR_KEPALA }
        kan.drawRect(TEPI, yAwal, LEBAR - TEPI, yAwal + TINGGI_KEPALA_TABEL, cat)

        val huruf = teks(REDUP, 8f, tebal = true)
        var x = TEPI
        for ((judul, lebar) in KOLOM) {
            // The Nominal heading is right-aligned with 6pt padding, so it lines up with the
            // amounts in barisPenerima.
            if (judul == "Nominal") {
                val kanan = x + lebar
                kan.drawText(judul.uppercase(), kanan - 6f - huruf.measureText(judul.uppercase()), yAwal + 14.5f, huruf)
            } else {
                kan.drawText(judul.uppercase(), x + 6f, yAwal + 14.5f, huruf)
            }
            x += lebar
        }
        return yAwal + TINGGI_KEPALA_TABEL
    }

    private fun barisPenerima(kan: Canvas, yAwal: Float, item: ItemBatchDto): Float {
        val utama = teks(TEKS, 9f)
        val redup = teks(REDUP, 7.5f)
        val mono = teks(TEKS, 8f, mono = true)

        // The widths in KOLOM add up to 515, exactly the 595 - 2 × 40 content width. Each cell
        // uses 6pt padding per side, hence the repeated minus 12.
        val lebar = KOLOM.map { it.second }
        var x = TEPI
        // Tiap baris punya dua garis teks: atas (yA) dan bawah (yB).
        val yA = yAwal + 12.5f
        val yB = yAwal + 23.5f

        kan.drawText(item.urutan.toString(), x + 6f, yA, utama); x += lebar[0]
        kan.drawText(potong(item.penerimaNama, utama, lebar[1] - 12f), x + 6f, yA, utama)
        val keterangan = item.keterangan
        if (!keterangan.isNullOrBlank()) {
            kan.drawText(potong(keterangan, redup, lebar[1] - 12f), x + 6f, yB, redup)
        }
        x += lebar[1]

        // Falls back to bankCode when no bank name is present.
        kan.drawText(potong(item.bankNama ?: item.bankCode, redup, lebar[2] - 12f), x + 6f, yA, redup)
        kan.drawText(potong(item.bankAccount, mono, lebar[2] - 12f), x + 6f, yB, mono)
        x += lebar[2]

        val nominal = teks(TEKS, 9f, tebal = true)
        val teksNominal = rupiah(item.amountMinor)
        kan.drawText(teksNominal, x + lebar[3] - 6f - nominal.measureText(teksNominal), yA, nominal)
        x += lebar[3]

        // A failed item gets its status in red and bold, and any failure reason goes on the second
        // line of the last column.
        val gagal = item.status == "gagal"
        kan.drawText(
            labelStatusItem(item.status),
            x + 6f, yA,
            teks(if (gagal) MERAH else TEKS, 8.5f, tebal = gagal),
        )
        x += lebar[4]

        // An em dash stands in when the item has no bank reference.
        kan.drawText(potong(item.externalRef ?: "—", mono, lebar[5] - 12f), x + 6f, yA, mono)
        if (gagal) {
            val alasan = item.gagalAlasan
            if (!alasan.isNullOrBlank()) {
                val merahKecil = teks(MERAH, 7.5f)
                kan.drawText(potong(alasan, merahKecil, lebar[5] - 12f), x + 6f, yB, merahKecil)
            }
        }

        // The separator is drawn at the row's bottom edge, which is also the returned y for the
        // next row.
        val yGaris = yAwal + TINGGI_BARIS
        val cat = Paint().apply { color = GARIS; strokeWidth = 0.6f }
        kan.drawLine(TEPI, yGaris, LEBAR - TEPI, yGaris, cat)
        return yAwal + TINGGI_BARIS
    }

    // ---------------------------------------------------------------- ringkasan

    private fun ringkasan(kan: Canvas, yAwal: Float, b: BatchDetail) {
        val lebar = 240f
        // The summary block is 240pt wide and flush with the right margin, starting at x = 315.
        val kiri = LEBAR - TEPI - lebar
        val label = teks(REDUP, 9.5f)
        val nilai = teks(TEKS, 9.5f).apply { textAlign = Paint.Align.RIGHT }

        var y = yAwal + 6f
        // Each line advances y by 18 before drawing, with the label at the left and the value
        // right-aligned at the block's right edge.
        fun baris(nama: String, isi: String, p: Paint = nilai, pl: Paint = label) {
            y += 18f
            kan.drawText(nama, kiri, y, pl)
            kan.drawText(isi, kiri + lebar, y, p)
        }

        baris("Total ke penerima", rupiah(b.totalMinor))
        baris("Biaya layanan (termasuk PPN)", rupiah(b.biayaMinor))
        // A 6pt gap, then a rule separating the two cost lines from the bold total.
        y += 6f
        val garis = Paint().apply { color = GARIS; strokeWidth = 1f }
        kan.drawLine(kiri, y, kiri + lebar, y, garis)
        baris(
            "Tagihan",
            rupiah(b.tagihanMinor),
            teks(TEKS, 11f, tebal = true).apply { textAlign = Paint.Align.RIGHT },
            teks(TEKS, 11f, tebal = true),
        )
        // This optional fourth line appears only for a positive amount, so the block is three or
        // four lines tall.
        if (b.danaDiterimaMinor > 0) baris("Dana diterima", rupiah(b.danaDiterimaMinor))
    }

    // ---------------------------------------------------------------- kaki

    private fun kaki(kan: Canvas, nomor: Int, total: Int, dibuat: OffsetDateTime) {
        val garis = Paint().apply { color = GARIS; strokeWidth = 0.8f }
        // The footer rule is at y 794; the two text lines sit at 808 and 819.
        kan.drawLine(TEPI, TINGGI - TEPI - 8f, LEBAR - TEPI, TINGGI - TEPI - 8f, garis)

        val redup = teks(REDUP, 7.5f)
        kan.drawText(
            "Diselenggarakan sebagai layanan transfer dana (PJP Kategori 3).",
            TEPI, TINGGI - TEPI + 6f, redup,
        )
        kan.drawText(
            "Dibuat ${waktuWib(dibuat.toString())} dari aplikasi ValviRen Merchant. " +
                "Data sesuai catatan server saat dibuat.",
            TEPI, TINGGI - TEPI + 17f, redup,
        )

        val halamanTeks = teks(REDUP, 7.5f).apply { textAlign = Paint.Align.RIGHT }
        kan.drawText("Halaman $nomor dari $total", LEBAR - TEPI, TINGGI - TEPI + 6f, halamanTeks)
    }

    // ---------------------------------------------------------------- huruf

    private fun teks(
        warna: Int,
        ukuran: Float,
        tebal: Boolean = false,
        mono: Boolean = false,
    ): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = warna
        textSize = ukuran
        // Chooses the monospace or sans-serif family, then applies bold or normal style.
        typeface = Typeface.create(if (mono) Typeface.MONOSPACE else Typeface.SANS_SERIF, if (tebal) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun potong(teks: String, cat: Paint, lebar: Float): String {
        // Text that already fits is returned unchanged, with no ellipsis.
        if (cat.measureText(teks) <= lebar) return teks
        val ruang = lebar - cat.measureText("…")
        // Counts how many leading characters fit in the width left after reserving room for the
        // ellipsis.
        var n = cat.breakText(teks, true, ruang, null)
        // Trailing spaces are dropped so the ellipsis follows the last visible character. If
        // nothing fits, the result is just "…".
        while (n > 0 && teks[n - 1].isWhitespace()) n--
        return teks.take(n) + "…"
    }

}
