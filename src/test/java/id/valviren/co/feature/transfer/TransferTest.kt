/*
 * Runs transfer work through MainActivity with a signed-in account: building batches by hand or by
 * CSV import, keeping and discarding drafts, blocking sends during maintenance, paging and
 * filtering the list, cancelling, and funding a batch up to its PDF proof. PdfDocumentTiruan and
 * PdfProcessorTiruan are registered as Robolectric shadows through @Config. Helpers poll the
 * Compose tree for up to 30 s, scrolling the first list when a node is not composed yet, and they
 * answer the biometric prompt and the file picker that the app opens. Batches made through
 * RepositoriTransfer carry two recipients, of 150,000 and 250,000.
 */
package id.valviren.co.feature.transfer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.ada
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.stub.PdfDocumentTiruan
import id.valviren.stub.PdfProcessorTiruan
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

/** Pekerjaan transfer lewat layar aplikasi, masuk sebagai akun baru, melawan server tiruan. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentTiruan::class, PdfProcessorTiruan::class])
class TransferTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read on each use, so it refers to the activity the rule holds at that moment.
     */
    private val aktivitas get() = compose.activity

    // Lazy lists compose only the rows on the (small) test screen: a node not there yet is
    // scrolled to in the first list, then waited for.
    private fun adaAtauGulir(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() ||
        runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(m) }.isSuccess &&
        compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()

    /**
     * Throws if the node is neither present nor reachable by scrolling within 30 s.
     */
    private fun cari(m: SemanticsMatcher) = compose.waitUntil(30_000) { adaAtauGulir(m) }

    private fun tunggu(teks: String, sebagian: Boolean = false) = cari(hasText(teks, substring = sebagian))

    /**
     * Waits for a clickable node with the text, so a label with the same text but no click action
     * is never tapped.
     */
    private fun klik(teks: String, sebagian: Boolean = false) {
        val m = hasText(teks, substring = sebagian) and hasClickAction()
        cari(m)
        // Chips sit in a row that scrolls sideways: bring the node into view before the tap.
        compose.onAllNodes(m).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun ketik(label: String, teks: String) {
        tunggu(label)
        // performTextInput adds the text to the field found by its label, after waiting for that
        // label.
        compose.onNodeWithText(label).performTextInput(teks)
    }

    // Sending and cancelling money ask for the fingerprint first.
    private fun sidikJari() {
        // Waits for the app to open the biometric prompt, then reports a successful touch.
        compose.waitUntil(30_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    private fun keDaftar() {
        tunggu("Transfer")
        klik("Transfer")
        // The list is ready once the Batch baru button shows.
        tunggu("Batch baru", sebagian = true)
    }

    private fun tambahPenerima(nama: String, bank: String, rekening: String, jumlah: String) {
        // The label is matched exactly, including its two leading spaces.
        klik("  Tambah")
        tunggu("Tambah penerima")
        ketik("Nama penerima", nama)
        ketik("Kode bank (cari: BCA, Mandiri)", bank)
        ketik("Nomor rekening", rekening)
        ketik("Jumlah (Rp)", jumlah)
        klik("Simpan")
    }

    private fun kirim() {
        // Kirim batch opens a confirmation whose Kirim button asks for the fingerprint; the helper
        // ends on the batch detail.
        klik("Kirim batch")
        klik("Kirim")
        sidikJari()
        tunggu("Detail batch")
    }

    /** Batch yang dibuat lewat API aplikasi (akun uji yang sedang masuk). */
    private fun batchLewatApi(catatan: String): BatchDetail = runBlocking {
        val repo = AplikasiUji.dariKomponen<RepositoriTransfer>("repositoriTransferProvider")
        // Two recipients of 150,000 and 250,000 make 400,000 in amounts; only the first has a
        // note.
        val d = repo.drafBaru().copy(
            catatan = catatan,
            penerima = listOf(
                PenerimaReq("Dewi Anggraini", "BCA", "1234567890", 150_000, "Honor November"),
                PenerimaReq("Budi Santoso", "BNI", "9876543210", 250_000),
            ),
        )
        (repo.kirimDraf(d) as Hasil.Ok).data
    }

    /** Jawab pemilih berkas yang dibuka aplikasi dengan berkas CSV berisi [isi]. */
    private fun pilihCsv(isi: String) {
        // nanoTime keeps the name of each imported file distinct within a test.
        val f = File(aktivitas.cacheDir, "impor-${System.nanoTime()}.csv").apply { writeText(isi) }
        // Waits for the app to start the picker for a result, then takes that request.
        compose.waitUntil(30_000) { shadowOf(aktivitas).peekNextStartedActivityForResult() != null }
        val minta = shadowOf(aktivitas).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, minta.intent.action)
        // The file's URI is returned as a successful result, as the system picker would return it.
        shadowOf(aktivitas).receiveResult(minta.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
    }

    @Test
    fun batchBuatanTanganDikirimTampilDiDetailDanDaftar() {
        keDaftar()
        klik("Batch baru", sebagian = true)
        tunggu("  Tambah")
        // A one-letter name is refused with the row-1 message for names of 2–160 characters.
        tambahPenerima("D", "BCA", "1234567890", "150000")
        tunggu("Baris 1: nama penerima 2–160 karakter")
        // The field still holds D, so replacing that text corrects the name before saving again.
        compose.onNodeWithText("D").performTextReplacement("Dewi Anggraini")
        klik("Simpan")
        tambahPenerima("Budi Santoso", "BNI", "9876543210", "250000")
        // 150,000 + 250,000, plus 2,500 for each of the two recipients, gives 405,000.
        tunggu("Tagihan: Rp 405.000")
        ketik("Catatan batch (opsional)", "Honor November")
        kirim()
        tunggu("Honor November")
        tunggu("Instruksi pendanaan")

        // The editor is off the back stack: back leads to the list, where the batch now shows.
        compose.onNode(hasContentDescription("Kembali")).performClick()
        tunggu("Rp 405.000")
        compose.onNodeWithText("2 penerima", substring = true).assertExists()
        // No draft row remains after sending.
        assertFalse(compose.ada("Draf · ", sebagian = true))
    }

    @Test
    fun kirimDitahanSelamaPemeliharaan() {
        keDaftar()
        klik("Batch baru", sebagian = true)
        tambahPenerima("Dewi Anggraini", "BCA", "1234567890", "150000")
        // Maintenance is turned on only after the form is filled, so only the send meets it.
        AplikasiUji.server.aturPemeliharaan(true, "Pemeliharaan uji")
        try {
            klik("Kirim batch")
            klik("Kirim")
            sidikJari()
            tunggu("Pemeliharaan uji")
            tunggu("Kirim batch")
            // After the maintenance message the editor stays open, with Kirim batch disabled.
            compose.onNode(hasText("Kirim batch") and hasClickAction()).assertIsNotEnabled()
        } finally {
            // Turned off in finally, so the later tests in the class can still send.
            AplikasiUji.server.aturPemeliharaan(false)
        }
    }

    @Test
    fun drafDitinggalLaluDilanjutkanDanDibuang() {
        keDaftar()
        klik("Batch baru", sebagian = true)
        tambahPenerima("Dewi Anggraini", "BCA", "1234567890", "150000")
        tambahPenerima("Budi Santoso", "BNI", "9876543210", "250000")
        ketik("Catatan batch (opsional)", "Gaji Desember")
        tunggu("Dewi Anggraini")
        // Remove the first recipient (Dewi): only Budi stays.
        compose.onAllNodes(hasContentDescription("Hapus")).onFirst().performClick()
        // Only Budi's 250,000 plus 2,500 is left.
        tunggu("Tagihan: Rp 252.500")
        compose.onNode(hasContentDescription("Kembali")).performClick()

        // Back keeps the draft, which is listed with its single recipient.
        tunggu("Draf · 1 penerima")
        klik("Draf · 1 penerima", sebagian = true)
        tunggu("  Tambah")
        tunggu("Budi Santoso")
        tunggu("Gaji Desember")
        assertFalse(compose.ada("Dewi Anggraini"))
        // Buang discards the draft, and the list goes back to empty.
        klik("Buang")
        tunggu("Belum ada batch.")
        assertFalse(compose.ada("Draf · ", sebagian = true))
    }

    @Test
    fun csvDiimporDenganBarisSalahLaluDikirim() {
        keDaftar()
        compose.onNode(hasContentDescription("Impor CSV")).performClick()
        // Opened with imporCsv = true: the picker comes up by itself.
        pilihCsv(
            "nama,kode_bank,rekening,nominal,keterangan\n" +
                "Dewi Anggraini,014,1234567890,150000.00,Honor November\n" +
                "Budi Santoso,BNI,98.7654-3210,\"Rp 250.000\",\n",
        )
        // The first file, comma-separated with a header, is accepted whole: 150000.00, the account
        // number with dots and a dash, and the quoted Rp 250.000 all count, for 400,000.
        tunggu("2 baris siap dipakai · Rp 400.000")
        klik("Tambah 2 penerima")
        tunggu("Tagihan: Rp 405.000")

        klik("Impor CSV", sebagian = true)
        // A semicolon-separated file with other header names: Rina's 5,000 is accepted and Andi's
        // 12.50 is rejected.
        pilihCsv("Nama;Bank;Rekening;Jumlah\nRina;BCA;5555555555;5000\nAndi;BNI;0987654321;12.50\n")
        tunggu("1 baris siap dipakai · Rp 5.000 · 1 galat")
        tunggu("Baris 3: nominal \"12.50\" bukan angka rupiah bulat")
        klik("Tambah 1 penerima")
        // 405,000 + 5,000 + 2,500 for the new recipient gives 412,500.
        tunggu("Tagihan: Rp 412.500")
        kirim()
        tunggu("Rp 412.500")
        tunggu("Rina")
    }

    @Test
    fun daftarDimuatLagiDanDisaringStatusDanTanggal() {
        val repo = AplikasiUji.dariKomponen<RepositoriTransfer>("repositoriTransferProvider")
        // One cancelled batch plus fifty more makes 51, more than the first page shows, as the
        // Muat lagi button proves.
        batchLewatApi("Batch batal").also { runBlocking { repo.batalkan(it.id, "Salah input") } }
        repeat(50) { batchLewatApi("Batch ${it + 1}") }
        // Counts rows of the API batches, each of which has two recipients.
        fun jumlahBaris() = compose.onAllNodes(hasText("2 penerima · ", substring = true)).fetchSemanticsNodes().size
        keDaftar()
        tunggu("Muat lagi")
        klik("Muat lagi")
        // The second page brings the 51st batch: every one can be reached in the list.
        listOf("Batch batal", "Batch 1", "Batch 50").forEach { tunggu(it) }

        tunggu("Semua")
        klik("Dibatalkan")
        // The Dibatalkan filter must leave exactly one row, the cancelled batch.
        compose.waitUntil(30_000) { jumlahBaris() == 1 && compose.ada("Batch batal") }
        klik("Hapus filter")
        tunggu("Batch 50")

        klik("Semua tanggal")
        // The date fields take digits in month-day-year order, so 01312020 becomes 31 Jan 2020.
        ketik("Start date", "01012020")
        ketik("End date", "01312020")
        klik("Terapkan")
        tunggu("1 Jan 2020 – 31 Jan 2020")
        // Every batch was made during the test, so a January 2020 range finds none.
        tunggu("Tidak ada batch untuk saringan ini.")
        klik("Hapus filter")
        tunggu("Batch 50")
    }

    @Test
    fun batchDibatalkanDenganAlasanLaluDiadukan() {
        batchLewatApi("Batch uji")
        keDaftar()
        klik("Batch uji", sebagian = true)
        tunggu("Detail batch")
        klik("Batalkan")
        // The optional reason is typed before confirming with Batalkan batch, which asks for the
        // fingerprint.
        ketik("Alasan (opsional)", "Salah nominal")
        klik("Batalkan batch")
        sidikJari()
        tunggu("Batch dibatalkan")
        tunggu("Alasan batal: Salah nominal")
        klik("Ajukan pengaduan")
        // The complaint form opens from the cancelled batch.
        tunggu("Subjek")
    }

    @Test
    fun danaSimulasiSampaiDibayarLaluBuktiPdf() {
        val b = batchLewatApi("Batch dana")
        keDaftar()
        klik("Batch dana", sebagian = true)
        tunggu("Detail batch")
        tunggu("Kode dana")
        compose.onNode(hasContentDescription("Salin Kode dana")).performClick()
        val papan = aktivitas.getSystemService(ClipboardManager::class.java)!!
        // The clipboard must hold the funding code returned by the API.
        assertEquals(b.instruksiDana!!.kodeDana, papan.primaryClip!!.getItemAt(0).text.toString())
        klik("Bagikan instruksi")
        // The started intent carries the share intent inside EXTRA_INTENT, as a chooser does.
        val teks = shadowOf(aktivitas).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(teks.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Berita transfer: ${b.instruksiDana!!.kodeDana}"))

        klik("Simulasikan terima dana")
        tunggu("Dana simulasi dikirim")
        // The screen polls every 30 s until the batch is final; the stand-in pays it shortly after.
        compose.waitUntil(30_000) {
            // idleMainLooper moves the main looper 30 s ahead on each check, so one poll falls due
            // every time.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
            // The Ajukan pengaduan button showing is taken as the sign that the batch has reached
            // its final state.
            adaAtauGulir(hasText("Ajukan pengaduan"))
        }
        klik("Lihat bukti transfer")
        // The proof shows the file name from BuktiTransferViewModel.namaBerkas and a page count of
        // 1.
        tunggu("${BuktiTransferViewModel.namaBerkas(b.id)} · 1 halaman")

        // Read as ISO-8859-1 so that each byte maps to one character; each expected text must
        // appear wrapped in parentheses.
        val pdf = File(aktivitas.cacheDir, "bukti/${BuktiTransferViewModel.namaBerkas(b.id)}").readText(Charsets.ISO_8859_1)
        listOf("Tagihan Rp 405.000 untuk 2 penerima", b.id, "Dewi Anggraini", "Rp 150.000", "Budi Santoso", "Rp 250.000")
            .forEach { assertTrue(it, pdf.contains("($it)")) }

        klik("Unduh")
        // The copy lands in Download/ValviRen/ through MediaStore.
        compose.waitUntil(30_000) { shadowOf(aktivitas.contentResolver).insertStatements.isNotEmpty() }
        // Exactly one insert must have been made, because single throws otherwise.
        val simpan = shadowOf(aktivitas.contentResolver).insertStatements.single().contentValues
        assertEquals(BuktiTransferViewModel.namaBerkas(b.id), simpan.getAsString(MediaStore.Downloads.DISPLAY_NAME))
        assertEquals("Download/ValviRen", simpan.getAsString(MediaStore.Downloads.RELATIVE_PATH))
        klik("Bagikan")
        val bagi = shadowOf(aktivitas).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = bagi.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Sharing goes through a content URI for the cached file under the id.valviren.co.files
        // authority, with read permission granted.
        assertEquals("content://id.valviren.co.files/cache/bukti/${BuktiTransferViewModel.namaBerkas(b.id)}", uri.toString())
        assertTrue(bagi.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
