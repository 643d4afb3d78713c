/*
 * Walks a first launch through the three welcome pages, pressing Lanjut twice and Mulai once, and
 * checks that it lands on sign-in. The class hooks start and stop the shared test app, and the
 * compose rule launches MainActivity fresh.
 */
package id.valviren.co

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MulaiAplikasiTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun mulaiPertamaMenampilkanSambutanLaluMasuk() {
        compose.tungguTeks("Transfer massal dalam satu batch")
        compose.onNodeWithText("Lanjut").performClick()
        compose.tungguTeks("Aman sejak masuk")
        compose.onNodeWithText("Lanjut").performClick()
        compose.tungguTeks("Pantau setiap tahap")
        compose.onNodeWithText("Mulai").performClick()
        // Lupa sandi? marks the sign-in screen; the preference check then shows the welcome is
        // recorded as finished in stored settings, not just left behind on screen.
        compose.tungguTeks("Lupa sandi?")
        assertTrue(AplikasiUji.app.pref.sambutanSelesai.value)
    }
}
