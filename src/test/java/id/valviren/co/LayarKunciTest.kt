/*
 * Tests the app lock screen in Robolectric, running the real app against the mock server. The
 * rules run in order: create and sign in an account, then set PIN "52817" and enable the lock,
 * then launch the activity. The app therefore starts locked, as after a restart. One test enters a
 * wrong PIN, expects the error, then unlocks with the right PIN and reaches the main shell. The
 * other signs out from the lock screen, confirms in the dialog, and checks that the session
 * message shows and no PIN remains stored.
 */
package id.valviren.co

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LayarKunciTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    // The PIN lock is on before the activity starts, as after a restart of a locked app.
    @get:Rule(order = 1) val pinAktif = object : ExternalResource() {
        override fun before() = runBlocking {
            AplikasiUji.app.pin.atur("52817")
            AplikasiUji.app.pref.setKunciAktif(true)
        }
    }
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Taps each digit on the keypad, finding the key by its content description, "Angka 5" for
     * example.
     */
    private fun ketik(pin: String) = pin.forEach { compose.onNodeWithContentDescription("Angka $it").performClick() }

    @Test
    fun pinSalahDitolakLaluPinBenarMembukaKunci() {
        compose.tungguTeks("Masukkan PIN aplikasi")
        ketik("11111")
        compose.tungguTeks("PIN salah. Coba lagi.")

        ketik("52817")
        compose.waitUntil(10_000) { !compose.ada("Masukkan PIN aplikasi") }
        // Checks the activity's lock state as well as the screen text.
        assertFalse(compose.activity.kunci.terkunci.value)
        compose.tungguTeks("Notifikasi")
    }

    @Test
    fun keluarDariKunciMenutupSesiDanMenghapusPin() {
        compose.tungguTeks("Masukkan PIN aplikasi")
        compose.onNode(hasText("Keluar") and hasClickAction()).performClick()
        // The first "Keluar" opens a confirmation. Two matching nodes then exist, so the confirm
        // button is picked by requiring a dialog ancestor.
        compose.onNode(hasText("Keluar") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

        // The lock lifts once sign-out has cleared the session, the local data and the PIN.
        compose.waitUntil(10_000) { !compose.ada("Masukkan PIN aplikasi") }
        compose.tungguTeks("Anda sudah keluar.")
        // Sign-out from the lock also removes the stored PIN.
        assertFalse(AplikasiUji.app.pin.ada.value)
    }
}
