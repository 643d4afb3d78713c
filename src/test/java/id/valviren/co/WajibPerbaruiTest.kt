/*
 * Checks that a build below the server's minimum version gets a blocking update screen instead of
 * the welcome or sign-in, and that its button opens the store page. versiLama sets the version on
 * the fake server at rule order 0. That puts the data in place before the compose rule at order 1
 * launches MainActivity.
 */
package id.valviren.co

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WajibPerbaruiTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    // The server no longer supports this build (versionCode 1).
    @get:Rule(order = 0) val versiLama = object : ExternalResource() {
        override fun before() = AplikasiUji.server.aturVersi(minimum = 2, nama = "2.0.0")
    }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun versiTidakDidukungMenutupAplikasiDanMembukaToko() {
        compose.tungguTeks("Pembaruan diperlukan")
        compose.tungguTeks("Perbarui ke 2.0.0", sebagian = true)
        // Neither the welcome's Lewati nor the sign-in's Lupa sandi? may show, so the block covers
        // the app's whole start.
        assertFalse(compose.ada("Lewati") || compose.ada("Lupa sandi?"))

        compose.onNodeWithText("Perbarui di Google Play").performClick()
        // Robolectric records activity starts instead of running them; nextStartedActivity hands
        // back the intent the button fired.
        val buka = shadowOf(AplikasiUji.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buka.action)
        assertEquals("play.google.com", buka.data?.host)
    }
}
