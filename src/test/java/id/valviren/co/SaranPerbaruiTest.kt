/*
 * Checks that when the server reports a newer build but still allows this one, the app shows an
 * update notice over its normal start and lets the user dismiss it. Rule order matters here.
 * versiBaru sets the server's version data at order 0, before the compose rule at order 1 launches
 * MainActivity and the app asks for it.
 */
package id.valviren.co

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaranPerbaruiTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    // A newer build exists, but this one is still supported.
    @get:Rule(order = 0) val versiBaru = object : ExternalResource() {
        override fun before() = AplikasiUji.server.aturVersi(minimum = 1, terbaru = 2, nama = "1.1.0")
    }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun saranPerbaruiTampilTanpaMenutupAplikasiDanBisaDitutup() {
        compose.tungguTeks("Versi 1.1.0 sudah tersedia.")
        // The welcome's Lewati button being present shows the app carried on instead of stopping
        // at the notice.
        compose.tungguTeks("Lewati")
        compose.onNodeWithText("Nanti").performClick()
        // Dismissal may not be immediate, so the test polls for up to five seconds until the
        // notice text is gone.
        compose.waitUntil(5_000) { !compose.ada("Versi 1.1.0 sudah tersedia.") }
    }
}
