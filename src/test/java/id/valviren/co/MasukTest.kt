/*
 * Tests the sign-in, two-step, sign-up and forgotten-password flows through the real UI, backed by
 * the shared fake server in AplikasiUji. The class hooks start and stop that server once for the
 * class, while the compose rule relaunches MainActivity for each test. Each test adds its own
 * merchant under a fresh email and reaches the sign-in screen through keMasuk. Captcha answers are
 * read straight from the server, so the newest captcha must be the one on screen.
 */
package id.valviren.co

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import id.valviren.co.core.security.StatusSesi
import id.valviren.stub.Totp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MasukTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so every use reads AplikasiUji.server as it stands at that moment.
     */
    private val server get() = AplikasiUji.server

    // Past the welcome, on the sign-in screen with its captcha loaded.
    private fun keMasuk() {
        compose.tungguTeks("Lewati")
        compose.onNodeWithText("Lewati").performClick()
        compose.tungguTeks("Berapa hasil penjumlahan", sebagian = true)
    }

    @Test
    fun masukDenganCaptchaSetelahKolomKosongDitolak() {
        val email = AplikasiUji.emailBaru()
        server.tambahMerchant(email, AplikasiUji.SANDI)
        keMasuk()
        compose.isi("Email", email)
        compose.isi("Sandi", AplikasiUji.SANDI)
        // This first submit leaves the captcha answer empty, and it must be refused with the
        // message below.
        compose.tekan("Masuk")
        compose.tungguTeks("Isi email, kata sandi, dan jawaban gambar.")

        // The answer is read after the refusal, so it matches whichever captcha is on screen now;
        // !! fails the test at once if the server returns none.
        compose.isi("Jawaban", server.jawabanCaptchaTerbaru()!!)
        compose.tekan("Masuk")
        // Notifikasi appearing marks arrival on the main screen, and the session status is checked
        // only after that.
        compose.tungguTeks("Notifikasi")
        assertEquals(StatusSesi.Masuk, AplikasiUji.app.sesi.status.value)
    }

    @Test
    fun akun2faDimintaKodeLaluMasuk() {
        val email = AplikasiUji.emailBaru()
        server.tambahMerchant(email, AplikasiUji.SANDI)
        // aktifkan2fa returns the secret that Totp.kode turns into the current code.
        val rahasia = server.aktifkan2fa(email)
        keMasuk()
        compose.isi("Email", email)
        compose.isi("Sandi", AplikasiUji.SANDI)
        // Password and captcha are correct but no code is sent, so the missing 2FA code is the
        // only reason left for refusal.
        compose.isi("Jawaban", server.jawabanCaptchaTerbaru()!!)
        compose.tekan("Masuk")
        compose.tungguTeks("Akun ini memakai verifikasi dua langkah", sebagian = true)

        // The failure loaded a new captcha and brought up the 2FA field.
        compose.isi("Kode 2FA (6 digit)", Totp.kode(rahasia))
        compose.isi("Jawaban", server.jawabanCaptchaTerbaru()!!)
        compose.tekan("Masuk")
        compose.tungguTeks("Notifikasi")
    }

    @Test
    fun daftarMengirimJawabanCaptchaDanMenampilkanPesanServer() {
        val email = AplikasiUji.emailBaru()
        keMasuk()
        compose.tekan("Buat akun")
        compose.tungguTeks("Berapa hasil penjumlahan", sebagian = true)
        compose.isi("Nama lengkap", "Dewi Lestari")
        compose.isi("Nama usaha", "Toko Dewi")
        compose.isi("Email", email)
        compose.isi("Kata sandi", "Rahasia123")
        // The test expects 999 to be refused as the captcha answer.
        compose.isi("Jawaban", "999")
        compose.tekan("Daftar")
        compose.tungguTeks("Jawaban gambar salah. Coba gambar baru.")
        // The failure loaded a new captcha, which empties the answer field.
        compose.waitUntil(10_000) { !compose.ada("999") }
        // Filling the field before the old text clears would let the reset wipe the new answer,
        // hence the wait above.
        compose.isi("Jawaban", server.jawabanCaptchaTerbaru()!!)
        compose.tekan("Daftar")
        compose.tungguTeks("Pendaftaran diterima", sebagian = true)
        // Checks on the server that the business name typed in the form reached the stored
        // merchant, not only that a message appeared.
        assertTrue(server.semuaMerchant.any { it.email == email && it.namaUsaha == "Toko Dewi" })

        compose.tekan("Kembali ke Masuk")
        // Lupa sandi? is on the sign-in screen, so its appearance shows the button led back there.
        compose.tungguTeks("Lupa sandi?")
    }

    @Test
    fun lupaSandiMengirimJawabanCaptcha() {
        keMasuk()
        compose.tekan("Lupa sandi?")
        compose.tungguTeks("Email akun")
        // The email field alone only shows the screen; the captcha question must also load before
        // its answer can be read.
        compose.tungguTeks("Berapa hasil penjumlahan", sebagian = true)
        compose.isi("Email akun", "dewi@toko.test")
        compose.isi("Jawaban", server.jawabanCaptchaTerbaru()!!)
        compose.tekan("Kirim tautan atur ulang")
        // The message is worded the same whether the email is registered or not, so the test
        // passes without adding a merchant for this address.
        compose.tungguTeks("Bila email terdaftar, tautan atur ulang sandi sudah dikirim.")
    }
}
