package id.valviren.co.feature.pengaduan

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.tungguTeks
import id.valviren.stub.ServerTiruan
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Situs publik tak terjangkau (API tetap jalan): tab Status memberi tahu halamannya tak termuat. */
@RunWith(RobolectricTestRunner::class)
class StatusTakTerjangkauTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() {
            AplikasiUji.mulai()
            // The site points at a loopback port that was just closed.
            val mati = ServerTiruan().mulai()
            System.setProperty("valviren.situs", mati.url)
            mati.henti()
        }
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun klik(teks: String) = compose.onAllNodes(hasText(teks) and hasClickAction()).onFirst().performClick()

    @Test
    fun halamanStatusTakTerjangkauDiberitahukan() {
        compose.tungguTeks("Bantuan")
        klik("Bantuan")
        klik("Status layanan")
        compose.tungguTeks("Halaman status tidak dapat dimuat.", sebagian = true)
        // The app's own check still reaches the server.
        compose.tungguTeks("Terjangkau")
    }
}
