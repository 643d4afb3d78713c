/*
 * Drives the home screen of MainActivity under Robolectric. Each class starts AplikasiUji once
 * before its tests and stops it after, and each test passes through the sign-in rule before the
 * compose rule launches the activity. BerandaTest checks that the summary's date range follows the
 * chosen period, and that a batch made through RepositoriTransfer shows as needing funds until a
 * funding simulation removes it. BerandaGagalTest turns the server's failure mode on before
 * launch, so the first load shows the error, and Coba lagi recovers once the failure mode is off.
 */
package id.valviren.co.feature.beranda

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.core.common.tanggalWib
import id.valviren.co.core.data.DrafBatch
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.co.tungguTeks
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Batch sandbox baru (menunggu dana) lewat repositori aplikasi; mengembalikan id-nya. */
internal fun buatBatchMenungguDana(): String = runBlocking {
    val repo = AplikasiUji.dariKomponen<RepositoriTransfer>("repositoriTransferProvider")
    val id = UUID.randomUUID().toString()
    // Each call draws a fresh UUID for the draft and its reference, so repeated calls give
    // separate batches on the shared server. The cast below throws if kirimDraf returns anything
    // but Hasil.Ok, which fails the calling test.
    val h = repo.kirimDraf(DrafBatch(id, "uji-$id", "Gaji uji", listOf(PenerimaReq("Budi Santoso", "BCA", "1234567890", 150_000)), "sandbox"))
    (h as Hasil.Ok).data.id
}

@RunWith(RobolectricTestRunner::class)
class BerandaTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    /**
     * Order 0 makes the sign-in rule wrap the compose rule, so its setup has finished before
     * MainActivity is launched.
     */
    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * onNode needs exactly one scrollable node on screen; that list is scrolled until a node with
     * the exact text [teks] is composed.
     */
    private fun gulirKe(teks: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(teks))

    @Test
    fun ringkasanMengikutiPeriodeYangDipilih() {
        compose.tungguTeks("Halo,", sebagian = true)
        gulirKe("Periode")
        // The period first runs from tanggalWib(29) to today; choosing 7 hari must change it to
        // tanggalWib(6) to today.
        compose.onNodeWithText("${tanggalWib(29)} s.d. ${tanggalWib()}").assertExists()
        compose.onNodeWithText("7 hari").performClick()
        compose.tungguTeks("${tanggalWib(6)} s.d. ${tanggalWib()}")
    }

    @Test
    fun batchPerluDanaBergerakSetelahSimulasi() {
        compose.tungguTeks("Halo,", sebagian = true)
        val id = buatBatchMenungguDana()
        // Home loads each time it is shown: go to the inbox and back.
        compose.onNodeWithContentDescription("Notifikasi").performClick()
        compose.tungguTeks("Belum dibaca")
        // Back is dispatched on the UI thread, returning from the inbox to home so that home loads
        // again.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.tungguTeks("Perlu dana")
        // The batch appears under the first eight characters of its id.
        compose.onNodeWithText(id.take(8)).assertExists()
        compose.onNodeWithText("23 j", substring = true).assertExists()
        gulirKe("Simulasikan dana masuk")
        compose.onNodeWithText("Simulasikan dana masuk").performClick()
        compose.tungguTeks("Dana simulasi dikirim untuk batch ${id.take(8)}")
        // Passes only once no node reads Perlu dana any more, waiting up to 10 s for the funding
        // to move the batch out of that state.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Perlu dana").fetchSemanticsNodes().isEmpty() }
    }
}

@RunWith(RobolectricTestRunner::class)
class BerandaGagalTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val gangguan = object : ExternalResource() {
        // Order 1 places this rule between sign-in and the activity launch, so the server already
        // fails when home makes its first request.
        override fun before() = AplikasiUji.server.aturGangguan(true)
    }
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun galatLaluCobaLagiMemuatBeranda() {
        compose.tungguTeks("Server sedang mengalami gangguan.")
        // Turned off before the tap, so the retry's request succeeds and home shows its greeting.
        AplikasiUji.server.aturGangguan(false)
        compose.onNodeWithText("Coba lagi").performClick()
        compose.tungguTeks("Halo,", sebagian = true)
    }
}
