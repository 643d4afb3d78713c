/*
 * Tests help, complaints and service status through MainActivity with a signed-in account.
 * Tickets, staff replies, batches and maintenance entries are set up through the app's
 * repositories or AplikasiUji.server before the screens are opened, and the tests then check what
 * the screens show. Helpers tap the first clickable node with a given text and scroll the one
 * scrollable container to a node.
 */
package id.valviren.co.feature.pengaduan

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.ada
import id.valviren.co.core.data.RepositoriPengaduan
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.co.core.network.dto.PengaduanReq
import id.valviren.co.isi
import id.valviren.co.tekan
import id.valviren.co.tungguTeks
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bantuan, pengaduan dan status layanan lewat layar aplikasi, melawan server tiruan. */
@RunWith(RobolectricTestRunner::class)
class PengaduanTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Picks the first clickable match, so a text shown both as a label and as a button still gets
     * a single tap.
     */
    private fun klik(teks: String, sebagian: Boolean = false) =
        compose.onAllNodes(hasText(teks, substring = sebagian) and hasClickAction()).onFirst().performClick()

    private fun keBantuan() {
        compose.tungguTeks("Bantuan")
        klik("Bantuan")
    }

    private fun kembali() = compose.onNode(hasContentDescription("Kembali")).performClick()

    /**
     * Uses hasScrollAction, unlike the hasScrollToNodeAction of the other test files; onNode needs
     * exactly one scrollable node on screen.
     */
    private fun gulirKe(teks: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(teks))

    @Test
    fun pengaduanDiajukanTampilDiTiketSaya() {
        keBantuan()
        // The test expects the ticket list to start empty.
        compose.tungguTeks("Belum ada pengaduan.")
        klik("Ajukan pengaduan")
        compose.tungguTeks("Kirim pengaduan")
        // Only the message is filled, leaving the subject empty for the first send.
        compose.isi("Pesan", "Dana batch kemarin belum diterima penerima.")
        compose.tekan("Kirim pengaduan")
        // The empty subject is refused on the form; nothing reaches the server.
        compose.tungguTeks("Subjek wajib diisi.")
        compose.isi("Subjek", "Dana belum diterima")
        compose.tekan("Kirim pengaduan")
        // The new ticket replaces the form.
        compose.tungguTeks("ADU-", sebagian = true)
        compose.tungguTeks("Tiket pengaduan")
        kembali()
        compose.tungguTeks("Ajukan pengaduan")
        // Back on the help screen, the list shows the new ticket by its subject, and the empty
        // message is gone.
        compose.tungguTeks("Dana belum diterima")
        assertFalse(compose.ada("Belum ada pengaduan."))
    }

    @Test
    fun balasanTampilDiTiket() {
        val repo = AplikasiUji.dariKomponen<RepositoriPengaduan>("repositoriPengaduanProvider")
        // The ticket is filed directly through RepositoriPengaduan; the Hasil.Ok data is the
        // ticket id used for the staff reply.
        val id = runBlocking {
            (repo.ajukan(PengaduanReq("api", "Webhook tidak masuk", "Webhook batch tidak sampai ke server kami.")) as Hasil.Ok).data!!
        }
        // A staff reply is added on the server before the help screen loads.
        AplikasiUji.server.balasPetugas(id, "Mohon kirim alamat webhook Anda.")
        keBantuan()
        compose.tungguTeks("Webhook tidak masuk", sebagian = true)
        klik("Webhook tidak masuk", sebagian = true)
        compose.tungguTeks("Mohon kirim alamat webhook Anda.")
        // The reply box sits below the messages and is scrolled into reach first.
        gulirKe("Kirim balasan")
        compose.isi("Balasan", "Alamatnya https://toko.test/webhook")
        compose.tekan("Kirim balasan")
        // The reply shows once, as a message from the merchant: the field was cleared after sending.
        compose.waitUntil(10_000) {
            // Anda · labels a message from the merchant.
            compose.ada("Anda · ", sebagian = true) &&
                compose.onAllNodes(hasText("Alamatnya https://toko.test/webhook")).fetchSemanticsNodes().size == 1
        }
    }

    @Test
    fun pengaduanDariBatchMembawaIdBatch() {
        val transfer = AplikasiUji.dariKomponen<RepositoriTransfer>("repositoriTransferProvider")
        // A batch with one recipient is sent and then cancelled through RepositoriTransfer, so the
        // list shows it with 1 penerima.
        val batchId = runBlocking {
            val draf = transfer.drafBaru().copy(penerima = listOf(PenerimaReq("Dewi Anggraini", "BCA", "1234567890", 150_000)))
            val b = (transfer.kirimDraf(draf) as Hasil.Ok).data
            transfer.batalkan(b.id, "Nominal salah")
            b.id
        }
        compose.tungguTeks("Transfer")
        klik("Transfer")
        compose.tungguTeks("1 penerima", sebagian = true)
        klik("1 penerima", sebagian = true)
        compose.tungguTeks("Detail batch")
        // The batch detail offers Ajukan pengaduan further down, reached by scrolling.
        gulirKe("Ajukan pengaduan")
        klik("Ajukan pengaduan")
        compose.tungguTeks("Kirim pengaduan")
        // The complaint form opened from the batch shows the batch id before anything is typed.
        compose.tungguTeks(batchId)
        compose.isi("Subjek", "Batch dibatalkan")
        compose.isi("Pesan", "Mohon cek pembatalan batch ini.")
        compose.tekan("Kirim pengaduan")
        compose.tungguTeks("ADU-", sebagian = true)
        // The form preselected the transaction category for a batch, and the ticket carries the batch.
        compose.tungguTeks("Transaksi: transfer gagal atau tertunda")
        // The ticket shows the same batch id.
        compose.tungguTeks(batchId)
    }

    @Test
    fun statusLayananMenampilkanKomponenJamDanRiwayat() {
        // Turning maintenance on and straight off leaves an entry in the history while the status
        // is normal again.
        AplikasiUji.server.aturPemeliharaan(true, "Pemeliharaan basis data")
        AplikasiUji.server.aturPemeliharaan(false)
        keBantuan()
        klik("Status layanan")
        compose.tungguTeks("Penyaluran ke bank")
        gulirKe("Dukungan pengaduan")
        // The status screen also lists the support hours.
        compose.tungguTeks("Senin–Jumat 08.00–20.00 WIB")
        klik("Riwayat")
        // The Riwayat tab shows the maintenance entry with its reason.
        compose.tungguTeks("Pemeliharaan dimulai: Pemeliharaan basis data")
    }
}
