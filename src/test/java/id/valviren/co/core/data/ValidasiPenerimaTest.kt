/*
 * Tests three checks on recipients. validasiPenerima returns the first failing rule for one
 * recipient as a row-numbered message, or null. validasiBatch checks a whole list against
 * KetentuanResp limits, and dirapikan tidies a recipient before it is saved. The produksi rules
 * allow two recipients, 200,000 per recipient and 300,000 per batch.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.PenerimaReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Validasi penerima (tambah manual dan impor) dan validasi batch sebelum kirim. */
class ValidasiPenerimaTest {
    private val sah = PenerimaReq("Dewi Anggraini", "BCA", "1234567890", 150_000)
    private val produksi = KetentuanResp(environment = "production", maksPenerima = 2, maksPerPenerima = 200_000, maksPerBatch = 300_000)

    @Test
    fun penerimaDiperiksaBerurutan() {
        assertNull(validasiPenerima(sah, null, 1))
        // The name is trimmed before its length is checked, and " D " has one character left.
        assertEquals("Baris 3: nama penerima 2–160 karakter", validasiPenerima(sah.copy(nama = " D "), null, 3))
        assertEquals("Baris 1: kode bank tidak sah", validasiPenerima(sah.copy(bankCode = "B-1"), null, 1))
        // Separators are cleaned first; four digits are still too few.
        assertEquals("Baris 1: nomor rekening 5–34 digit", validasiPenerima(sah.copy(rekening = "12-34"), null, 1))
        // 12.345-67 leaves seven digits, within 5 to 34.
        assertNull(validasiPenerima(sah.copy(rekening = "12.345-67"), null, 1))
        assertEquals("Baris 1: nominal harus positif", validasiPenerima(sah.copy(jumlah = 0), null, 1))
        assertEquals("Baris 1: keterangan maksimal 200 karakter", validasiPenerima(sah.copy(keterangan = "x".repeat(201)), null, 1))
        // The per-recipient cap holds in production only.
        assertEquals("Baris 2 melebihi batas per penerima", validasiPenerima(sah.copy(jumlah = 250_000), produksi, 2))
        // The same 250,000 passes when the environment is sandbox.
        assertNull(validasiPenerima(sah.copy(jumlah = 250_000), produksi.copy(environment = "sandbox"), 2))
    }

    @Test
    fun batchDiperiksaSebelumKirim() {
        assertEquals("Tambahkan minimal satu penerima", validasiBatch(emptyList(), null))
        // Batch errors reuse the per-row message with rows numbered from 1, so the second
        // recipient is row 2.
        assertEquals("Baris 2: nominal harus positif", validasiBatch(listOf(sah, sah.copy(jumlah = -1)), null))
        assertEquals("Maksimal 2 penerima per batch", validasiBatch(listOf(sah, sah, sah), produksi))
        // 150,000 plus 160,000 is 310,000, over the 300,000 cap; the next line's exact 300,000
        // passes, so reaching the cap is allowed.
        assertEquals("Total melebihi batas per batch", validasiBatch(listOf(sah, sah.copy(jumlah = 160_000)), produksi))
        assertNull(validasiBatch(listOf(sah, sah), produksi))
    }

    @Test
    fun dirapikanSebelumDisimpan() {
        // Inner spaces collapse, the bank code is trimmed and upper-cased, only digits remain in
        // the account, and a blank note becomes null.
        assertEquals(
            PenerimaReq("Siti Rahma", "BNI", "0987654321", 5_000, null),
            PenerimaReq("  Siti   Rahma ", " bni ", "09 8765-43.21", 5_000, "  ").dirapikan(),
        )
    }
}
