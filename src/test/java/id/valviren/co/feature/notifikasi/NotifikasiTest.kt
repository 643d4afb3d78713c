/*
 * Checks the notification inbox through MainActivity: opening a notification marks it read and
 * leads to its batch, marking all as read clears the unread count, and notification settings
 * survive leaving and reopening their screen. Unread counts are read from RepositoriNotifikasi's
 * belumDibaca value instead of from the screen.
 */
package id.valviren.co.feature.notifikasi

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.core.data.RepositoriNotifikasi
import id.valviren.co.feature.beranda.buatBatchMenungguDana
import id.valviren.co.tungguTeks
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotifikasiTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // The count the bottom bar's badge shows (the bar clears its icons' semantics, so the badge
    // can't be read from the screen). Idling lets the app's pending work land between checks.
    private val repo get() = AplikasiUji.dariKomponen<RepositoriNotifikasi>("repositoriNotifikasiProvider")
    /**
     * Polls for up to 10 s, idling the app before each read, until the unread count equals [n].
     */
    private fun tungguBelumDibaca(n: Int) = compose.waitUntil(10_000) { compose.waitForIdle(); repo.belumDibaca.value == n }

    private fun bukaKotakMasuk() {
        compose.tungguTeks("Halo,", sebagian = true)
        // The inbox is opened by the Notifikasi text once the home greeting shows.
        compose.onNodeWithText("Notifikasi").performClick()
    }

    @Test
    fun membukaNotifikasiMenandaiDibacaLaluKeBatchnya() {
        // Creating a batch through the repository produces the Batch dibuat, menunggu dana
        // notification that the test opens.
        val id = buatBatchMenungguDana()
        bukaKotakMasuk()
        compose.tungguTeks("Batch dibuat, menunggu dana")
        tungguBelumDibaca(1)
        compose.onNodeWithText("Batch dibuat, menunggu dana").performClick()
        // Tapping the notification opens its batch, whose full id then shows, and the count drops
        // to zero.
        compose.tungguTeks(id)
        tungguBelumDibaca(0)
    }

    @Test
    fun tandaiSemuaDibacaMenghapusLencana() {
        // Two announcements give two unread notifications.
        AplikasiUji.server.umumkan("Jadwal libur", "Layanan tutup pada hari libur nasional.")
        AplikasiUji.server.umumkan("Fitur baru", "Impor CSV kini lebih cepat.")
        bukaKotakMasuk()
        // Home shows only the newest announcement; the older one means the inbox has loaded.
        compose.tungguTeks("Jadwal libur")
        tungguBelumDibaca(2)
        compose.onNodeWithContentDescription("Tandai semua dibaca").performClick()
        tungguBelumDibaca(0)
        // With everything read, the Belum dibaca filter shows the empty message.
        compose.onNodeWithText("Belum dibaca").performClick()
        compose.tungguTeks("Tidak ada notifikasi.")
    }

    @Test
    fun setelanTetapSetelahDimuatUlang() {
        bukaKotakMasuk()
        compose.onNodeWithContentDescription("Setelan notifikasi").performClick()
        compose.tungguTeks("Pengumuman")
        // The Pengumuman switch starts on, and one tap turns it off; the wait allows up to 10 s
        // for the switch to report off.
        compose.onNodeWithText("Pengumuman").assertIsOn().performClick()
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Pengumuman").assertIsOff() }.isSuccess }
        // Leaving and reopening the settings loads them again, and the switch must still be off.
        compose.onNodeWithContentDescription("Kembali").performClick()
        compose.onNodeWithContentDescription("Setelan notifikasi").performClick()
        compose.tungguTeks("Pengumuman")
        compose.onNodeWithText("Pengumuman").assertIsOff()
    }
}
