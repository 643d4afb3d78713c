/*
 * Runs the account security flows end to end through MainActivity: two-step verification, password
 * change, the app PIN lock, signing out another device, and signing out here. Some steps reach
 * past the UI. The 2FA secret is read from the semantics tree, Robolectric's biometric prompt is
 * approved directly, and lifecycle moves simulate leaving the app. A second session is also made
 * with a plain Java HTTP client straight against AplikasiUji.server.
 */
package id.valviren.co.feature.akun

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.ada
import id.valviren.co.isi
import id.valviren.co.masukLewatLayar
import id.valviren.co.tekan
import id.valviren.co.tungguTeks
import id.valviren.stub.Totp
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.annotation.Config

/** Keamanan akun: 2FA, ganti sandi, kunci PIN, perangkat, keluar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AkunKeamananTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun duaLangkahDisiapkanDenganKodeDariRahasiaLaluDimatikan() {
        compose.bukaMenuAkun("Keamanan")
        compose.tungguTeks("Siapkan verifikasi dua langkah")
        compose.tekan("Siapkan verifikasi dua langkah")
        // The secret is shown in space-separated groups of four base32 characters, with a last
        // group of 1 to 4 characters. This pattern finds that text.
        val pola = Regex("^[A-Z2-7]{4}( [A-Z2-7]{1,4})+$")
        // Matches any node whose Text list has an entry that fits the pattern.
        val rahasiaTampil = SemanticsMatcher("rahasia 2FA") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { pola.matches(it.text) } == true
        }
        // Polls for up to 10 s until the secret text is on screen.
        compose.waitUntil(10_000) { compose.onAllNodes(rahasiaTampil).fetchSemanticsNodes().isNotEmpty() }
        val rahasia = compose.onAllNodes(rahasiaTampil).fetchSemanticsNodes().first()
            .config[SemanticsProperties.Text].first { pola.matches(it.text) }.text.replace(" ", "")

        // The 6-digit code is computed from the secret read off the screen, using Totp.kode.
        compose.isi("Kode 6 digit", Totp.kode(rahasia))
        compose.tekan("Aktifkan")
        compose.tungguTeks("Verifikasi dua langkah aktif")

        // Turning 2FA off takes a fresh code from the same secret, followed by a biometric
        // confirmation.
        compose.isi("Kode 6 digit", Totp.kode(rahasia))
        compose.tekan("Matikan verifikasi dua langkah")
        // The phone asks for a fingerprint first; the user gives it.
        compose.waitUntil(10_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.tungguTeks("Verifikasi dua langkah dimatikan")
        compose.tungguTeks("Siapkan verifikasi dua langkah")
    }

    @Test
    fun sandiDigantiLaluMasukDenganSandiBaru() {
        compose.bukaMenuAkun("Keamanan")
        compose.isi("Kata sandi saat ini", AplikasiUji.SANDI)
        compose.isi("Kata sandi baru", "SandiBaru#2026")
        compose.isi("Ulangi kata sandi baru", "SandiBaru#2026")
        compose.tekan("Ganti kata sandi")
        // The message confirms that the change ended the other sessions.
        compose.tungguTeks("Kata sandi diganti. Perangkat lain dikeluarkan.")

        compose.onNodeWithContentDescription("Kembali").performClick()
        keluar()
        // Signing in again with the new password proves the change took effect.
        compose.masukLewatLayar(akun.email, "SandiBaru#2026")
    }

    @Test
    fun kunciPinDiaktifkanLaluAplikasiTerkunciDanDibuka() {
        compose.bukaMenuAkun("Kunci aplikasi")
        compose.tekan("Aktifkan kunci aplikasi")
        // The same PIN is typed twice: once to enter it and once to confirm it.
        ketik("24680")
        compose.tungguTeks("Ulangi PIN baru")
        ketik("24680")
        compose.tungguTeks("Kunci aplikasi aktif")
        // Langsung sets no wait, so the next return from the background locks the app.
        compose.tekan("Langsung")

        // The user leaves the app and comes back: with "Langsung" the lock closes at once.
        val skenario = compose.activityRule.scenario
        // callActivityOnUserLeaving marks the leave as the user's own. Moving the activity to
        // CREATED and back to RESUMED then takes it through background and foreground.
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(compose.activity)
        skenario.moveToState(Lifecycle.State.CREATED)
        skenario.moveToState(Lifecycle.State.RESUMED)
        compose.tungguTeks("Masukkan PIN aplikasi")
        ketik("24680")
        // The PIN screen must close after the right PIN, and the lock settings show again.
        compose.waitUntil(10_000) { !compose.ada("Masukkan PIN aplikasi") }
        compose.tungguTeks("Ganti PIN")
    }

    @Test
    fun perangkatYangDikeluarkanHilangDariDaftarAktif() {
        // Creates a second session for this account before the devices screen loads, so it is
        // listed among the other devices.
        masukDariPerangkatLain(akun.email)
        compose.bukaMenuAkun("Perangkat")
        compose.tungguTeks("PERANGKAT LAIN")
        compose.tungguTeks("Pixel 8")
        compose.tekan("Keluarkan")
        compose.tungguTeks("Keluarkan Pixel 8?")
        // The last Keluarkan node is taken as the dialog's confirm button.
        compose.onAllNodes(hasText("Keluarkan")).onLast().performClick()
        compose.tungguTeks("Pixel 8 dikeluarkan")
        // The removed device moves to the signed-out section with a count of 1. The other-devices
        // header disappears because that device was its only entry.
        compose.tungguTeks("DIKELUARKAN (1)")
        assertTrue(!compose.ada("PERANGKAT LAIN"))
    }

    @Test
    fun keluarKembaliKeLayarMasuk() {
        keluar()
        // The sign-in screen is recognised by its arithmetic captcha question.
        compose.tungguTeks("Berapa hasil penjumlahan", sebagian = true)
    }

    private fun keluar() {
        compose.bukaMenuAkun("Keluar dari perangkat ini")
        compose.tungguTeks("Keluar dari perangkat ini?")
        // Clicks the confirm button of the sign-out dialog.
        compose.onNodeWithText("Keluar").performClick()
    }

    /**
     * Types the PIN by tapping keypad buttons, found by their content descriptions.
     */
    private fun ketik(pin: String) = pin.forEach { compose.onNodeWithContentDescription("Angka $it").performClick() }

    // A second session for the same account, signed in from another phone straight to the server.
    private fun masukDariPerangkatLain(email: String) {
        val server = AplikasiUji.server
        val http = HttpClient.newHttpClient()
        // Sends the request with a User-Agent that names a device and parses the reply as a JSON
        // object. The device screen later shows the device named in that header.
        fun kirim(b: HttpRequest.Builder) = Json.parseToJsonElement(
            http.send(b.header("User-Agent", "ValviRen-Android/1.0 (Pixel 8; Android 15)").build(), HttpResponse.BodyHandlers.ofString()).body(),
        ).jsonObject
        // Gets a captcha token, then asks the test server for its answer, so no user input is
        // needed.
        val token = kirim(HttpRequest.newBuilder(URI("${server.url}/v1/auth/merchant/captcha")))["captcha_token"]!!.jsonPrimitive.content
        val badan = buildJsonObject {
            put("email", email); put("password", AplikasiUji.SANDI)
            put("captcha_token", token); put("captcha_answer", server.jawabanCaptcha(token))
        }
        // Signs in with the same email and password. The reply is not checked here; the devices
        // screen is checked instead.
        kirim(
            HttpRequest.newBuilder(URI("${server.url}/v1/auth/merchant/login"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(badan.toString())),
        )
    }
}
