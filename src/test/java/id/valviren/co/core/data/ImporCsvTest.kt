/*
 * Tests ImporCsv, which turns CSV text into recipient rows checked against KetentuanResp rules, an
 * optional bank list and the recipients already in the draft. urai returns a file-level error,
 * per-row errors and warnings, the valid recipients and an error count. uraiNominal parses a
 * single amount on its own.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.PenerimaReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Aturan impor CSV: kepala, pemisah, kutip, nominal, galat dan peringatan per baris, batas. */
class ImporCsvTest {
    /**
     * The third field is the bank code that a row may use instead of the short name; row 7 below
     * uses 014.
     */
    private val bank = listOf(Bank("BCA", "Bank Central Asia", "014"), Bank("BNI", "Bank Negara Indonesia", "009"))

    @Test
    fun kepalaAliasTitikKomaDanKutipDibaca() {
        // One line exercises several rules at once. The byte-order mark and alias headers are
        // accepted, the semicolon is taken as separator, a quoted field keeps its semicolon and
        // doubled quotes become one. The lower-case bank code is upper-cased, separators are
        // dropped from the account digits, and 350.000,00 becomes 350000.
        val h = ImporCsv.urai(
            "\uFEFFNama Penerima;Bank Code;No. Rekening;Jumlah;Berita\r\n" +
                "\"Siti; Rahma\";bni;09.876-543 21;350.000,00;\"catatan \"\"penting\"\"\"\r\n",
            KetentuanResp(),
        )
        assertNull(h.galatBerkas)
        assertEquals(listOf(PenerimaReq("Siti; Rahma", "BNI", "0987654321", 350_000, "catatan \"penting\"")), h.sah)
    }

    @Test
    fun galatDanPeringatanMenyebutBarisnya() {
        val h = ImporCsv.urai(
            """
            nama,kode_bank,rekening,nominal,keterangan
            Dewi Anggraini,014,1234567890,150000,Honor
            X,BNI,0987654321,100,
            Andi,BNI,0987654321,12.50,
            Andi,BNI,,5000,
            Budi,ZZZ,1234567,5000,
            Rina,014,1234567890,5000,
            """.trimIndent(),
            KetentuanResp(validasiKodeBank = true),
            bank,
        )
        // The header counts as row 1, so the first data row is row 2; each list entry is one data
        // row.
        assertEquals(
            listOf(
                null,
                "Baris 3: nama penerima 2–160 karakter",
                "Baris 4: nominal \"12.50\" bukan angka rupiah bulat",
                "Baris 5: kolom rekening kosong",
                "Baris 6: kode bank ZZZ tidak ada di daftar bank",
                null,
            ),
            h.baris.map { it.galat },
        )
        // A repeated account is only a warning, so row 7 still counts as valid.
        assertEquals("Baris 7: rekening ini sudah ada di batch", h.baris.last().peringatan)
        // The valid rows are 2 and 7; rows 3 to 6 each carry an error, giving the count of 4.
        assertEquals(2, h.sah.size)
        assertEquals(4, h.jumlahGalat)
    }

    @Test
    fun nominalRupiahBulat() {
        // Dots or commas as thousand separators, a Rp prefix with or without dot and space, zero
        // decimals in either style, and a no-break space all read as 350000.
        listOf("350000", "350.000", "350,000", "Rp 350.000", "Rp. 350.000", "Rp350000", "350.000,00",
            "350,000.00", "350000.00", "350000,00", "350\u00A0000").forEach {
            assertEquals(it, 350_000L, ImporCsv.uraiNominal(it))
        }
        // These are refused: non-zero cents, 1,5, the ambiguous 1.000,000, a negative, text and an
        // empty string.
        listOf("350.50", "1,5", "1.000,000", "-5000", "abc", "").forEach {
            assertNull(it, ImporCsv.uraiNominal(it))
        }
    }

    @Test
    fun galatBerkasDanBatasPenerima() {
        assertEquals("Berkas kosong. Format kolom: ${ImporCsv.FORMAT}", ImporCsv.urai(" \n", null).galatBerkas)
        assertEquals(
            "Tidak ada baris penerima di bawah baris kepala.",
            ImporCsv.urai("nama,bank,rekening,nominal\n", null).galatBerkas,
        )
        // With 1 recipient in the draft and a cap of 2, only the first valid row still fits.
        val ada = listOf(PenerimaReq("Lama", "BCA", "11111", 1000))
        // Neither line is a header, so rows are numbered from 1 and the second line becomes row 2.
        val h = ImporCsv.urai("Ani,BCA,22222,1000\nAdi,BCA,33333,1000", KetentuanResp(maksPenerima = 2), sudahAda = ada)
        assertEquals(listOf(null, "Baris 2: melebihi maksimal 2 penerima per batch"), h.baris.map { it.galat })
    }
}
