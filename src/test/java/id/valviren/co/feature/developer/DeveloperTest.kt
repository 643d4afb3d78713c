/*
 * Exercises the developer tools reached from the Akun menu: creating, rotating and revoking an API
 * key, setting a webhook URL and its secret, and listing, filtering and resending webhook
 * deliveries. Helpers wait on the Compose tree, scrolling the screen's first list while polling,
 * and drive Robolectric's biometric prompt for the actions it guards. Each one-time secret is read
 * from its dialog and checked against the clipboard, and it must vanish from the screen once the
 * dialog closes. The delivery test runs a local HttpServer as the merchant endpoint and counts its
 * requests with a semaphore, so each step waits for deliveries before checking the list.
 */
package id.valviren.co.feature.developer

import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.sun.net.httpserver.HttpServer
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.ada
import id.valviren.co.tungguTeks
import java.net.InetSocketAddress
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt

/** Alat pengembang dari menu Akun: kunci API, webhook, riwayat pengiriman. */
@RunWith(RobolectricTestRunner::class)
class DeveloperTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches nodes inside a dialog, so a dialog's Rotasi, Cabut or Ulangi semua button is told
     * apart from the same label on the screen behind it.
     */
    private val diDialog = hasAnyAncestor(isDialog())

    // Scrolls the screen's list until a node matching [m] is shown; false if the list has none.
    private fun gulirKe(m: SemanticsMatcher): Boolean =
        runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(m) }.isSuccess

    /**
     * Retries for up to 10 s, scrolling each time, until a node containing [teks] is found; the
     * wait throws on timeout.
     */
    private fun tunggu(teks: String) = compose.waitUntil(10_000) { gulirKe(hasText(teks, substring = true)) }

    // Taps an enabled button of the list (actions stay disabled while a request runs).
    private fun tekan(teks: String) {
        // Requiring isEnabled makes the wait outlast a running request instead of tapping a
        // disabled button.
        val m = hasText(teks) and hasClickAction() and isEnabled()
        compose.waitUntil(10_000) { gulirKe(m) }
        compose.onNode(m).performClick()
    }

    // The secret dialog scrolls on a small screen; the confirmation dialogs do not.
    private fun tekanDiDialog(teks: String) =
        compose.onNode(hasText(teks) and diDialog).apply { runCatching { performScrollTo() } }.performClick()

    private fun bukaMenu(judul: String) {
        compose.tungguTeks("Notifikasi")
        // Takes the first clickable Akun node, so a non-clickable node with the same text is
        // skipped.
        compose.onAllNodes(hasText("Akun") and hasClickAction()).onFirst().performClick()
        tekan(judul)
    }

    // The user answers the biometric prompt that guards the action.
    private fun sentuhSensor(berhasil: Boolean = true) {
        // Waits until the app has opened the biometric prompt before answering it.
        compose.waitUntil(10_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // A success lets the guarded action run; the other branch ends the prompt with an error
        // instead.
        if (berhasil) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        else ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Dibatalkan pengguna")
        // Idling lets the prompt's callback and the app's follow-up work reach the Compose tree
        // before the next check.
        compose.waitForIdle()
    }

    // Reads the one-time secret from its dialog, copies it, ticks the confirmation and closes.
    private fun simpanRahasia(awalan: String, label: String): String {
        val nilai = hasText(awalan, substring = true) and diDialog
        // Waits for the text node inside the dialog that contains the prefix, such as vrsk_ for
        // API keys or whsec_ for webhooks.
        compose.waitUntil(10_000) { compose.onAllNodes(nilai).fetchSemanticsNodes().isNotEmpty() }
        // Reads the node's full text, which is the whole secret rather than the masked form.
        val rahasia = compose.onNode(nilai).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        compose.onNode(hasContentDescription("Salin $label") and diDialog).performClick()
        val papan = AplikasiUji.app.getSystemService(ClipboardManager::class.java)!!
        // The copy button must put exactly the shown secret on the system clipboard.
        assertEquals(rahasia, papan.primaryClip!!.getItemAt(0).text.toString())
        // Tutup stays disabled until the confirmation is ticked.
        compose.onNode(hasText("Tutup") and diDialog).assertIsNotEnabled()
        tekanDiDialog("Saya sudah menyalin dan menyimpan secret ini")
        tekanDiDialog("Tutup")
        // After the dialog closes, the full secret must be gone from the screen within 5 s.
        compose.waitUntil(5_000) { !compose.ada(rahasia) }
        return rahasia
    }

    @Test
    fun kunciApiDibuatSekaliTampilLaluDirotasiDanDicabut() {
        bukaMenu("Kredensial API")
        tunggu("Belum ada kunci API")
        compose.onNode(hasContentDescription("Buat kunci API") and hasClickAction()).performClick()
        tekanDiDialog("Buat kunci")
        sentuhSensor()
        val pertama = simpanRahasia("vrsk_", "Client secret")
        // The list shows only the first 9 characters, the prefix vrsk_ plus four more, followed by
        // the mask.
        tunggu(pertama.take(9) + "••••••")

        tekan("Rotasi")
        tekanDiDialog("Rotasi")
        sentuhSensor()
        // Rotation keeps the old secret valid for a time, and the screen says until when.
        compose.tungguTeks("Secret lama masih berlaku sampai", sebagian = true)
        val kedua = simpanRahasia("vrsk_", "Client secret")
        // Rotation must hand out a different secret.
        assertNotEquals(pertama, kedua)
        tunggu(kedua.take(9) + "••••••")

        // A cancelled prompt leaves the key as it is.
        tekan("Cabut")
        tekanDiDialog("Cabut")
        sentuhSensor(berhasil = false)
        // gulirKe returns false when no node matches, so this proves the key is not marked revoked
        // after the failed prompt.
        assertFalse(gulirKe(hasText("Dicabut")))
        tekan("Cabut")
        tekanDiDialog("Cabut")
        sentuhSensor()
        tunggu("Dicabut")
        // A revoked key no longer offers Rotasi.
        assertFalse(gulirKe(hasText("Rotasi")))
    }

    @Test
    fun urlWebhookTidakSahDitolakLaluDisimpanDanSecretDibuat() {
        bukaMenu("Webhook")
        tunggu("Belum dibuat")
        tekan("Atur URL")
        // The matcher is looked up again on each use, so the same field is found for the second
        // entry.
        val kolom = compose.onNode(hasSetTextAction() and diDialog)
        kolom.performTextReplacement("http://contoh.test/hook")
        tekanDiDialog("Simpan")
        // Plain http is refused with this message, and the field stays available in the dialog for
        // another try.
        compose.tungguTeks("Hanya alamat https:// yang diterima")
        kolom.performTextReplacement("https://contoh.test/hook")
        tekanDiDialog("Simpan")
        compose.tungguTeks("URL webhook disimpan")
        // The saved URL and its Aktif state are both shown on the screen.
        assertTrue(gulirKe(hasText("https://contoh.test/hook")) && gulirKe(hasText("Aktif")))

        tekan("Buat secret")
        tekanDiDialog("Lanjutkan")
        sentuhSensor()
        val rahasia = simpanRahasia("whsec_", "Secret webhook")
        tunggu("Terpasang")
        // The webhook secret is shown masked as its first 10 characters, whsec_ plus four more.
        assertTrue(gulirKe(hasText(rahasia.take(10) + "••••")))
    }

    @Test
    fun pengirimanDidaftarDisaringDanYangGagalDikirimUlang() {
        // The merchant's endpoint: /ok answers 200, anything else 500.
        val masuk = Semaphore(0)
        // Port 0 lets the system pick a free port, which is read back from address below. Each
        // request releases one semaphore permit after its answer is sent.
        val penerima = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { ex ->
                ex.requestBody.readBytes()
                // A length of -1 sends the status with no body.
                ex.sendResponseHeaders(if (ex.requestURI.path == "/ok") 200 else 500, -1)
                ex.close()
                masuk.release()
            }
            start()
        }
        try {
            val server = AplikasiUji.server
            val alamat = "http://localhost:${penerima.address.port}"
            // The first event goes to /ok and is answered 200; the URL is then switched to /tolak,
            // so the next two events get 500.
            server.aturWebhook(akun.email, "$alamat/ok")
            server.picuEvent(akun.email, "batch.paid")
            assertTrue(masuk.tryAcquire(10, TimeUnit.SECONDS))
            server.aturWebhook(akun.email, "$alamat/tolak")
            server.picuEvent(akun.email, "batch.cancelled")
            server.picuEvent(akun.email, "batch.created")
            // Waits for both failing deliveries, taking two permits at once.
            assertTrue(masuk.tryAcquire(2, 10, TimeUnit.SECONDS))
            Thread.sleep(200) // the stand-in records each answer right after it arrives

            bukaMenu("Webhook")
            tekan("Lihat riwayat pengiriman & uji pengiriman")
            tunggu("batch.created")
            assertTrue(gulirKe(hasText("batch.paid")) && gulirKe(hasText("batch.cancelled")))

            // The Gagal permanen filter drops batch.paid, which succeeded, and keeps the two
            // deliveries that failed.
            tekan("Gagal permanen")
            compose.waitUntil(5_000) { !gulirKe(hasText("batch.paid")) }
            assertTrue(gulirKe(hasText("batch.cancelled")) && gulirKe(hasText("batch.created")))

            // Opens the detail of the failed batch.created delivery to resend it by hand.
            tekan("batch.created")
            compose.onNode(hasText("Kirim ulang sekarang")).performClick()
            compose.tungguTeks("Event dijadwalkan untuk dikirim ulang")
            // The resent delivery reaches the endpoint again, still at /tolak, so it fails once
            // more.
            assertTrue(masuk.tryAcquire(10, TimeUnit.SECONDS))
            Thread.sleep(200)

            val ulangiSemua = hasText("Ulangi semua") and hasClickAction() and isEnabled()
            // Waits until Ulangi semua is enabled, then confirms it in the dialog.
            compose.waitUntil(10_000) { compose.onAllNodes(ulangiSemua).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(ulangiSemua).performClick()
            tekanDiDialog("Ulangi semua")
            // Both failed events are scheduled, and two more requests must reach the endpoint.
            compose.tungguTeks("2 event dijadwalkan ulang")
            assertTrue(masuk.tryAcquire(2, 10, TimeUnit.SECONDS))
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means exchanges
            // still running get no delay.
            penerima.stop(0)
        }
    }
}
