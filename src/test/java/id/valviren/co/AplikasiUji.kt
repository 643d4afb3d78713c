package id.valviren.co

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.network.Hasil
import id.valviren.stub.ServerTiruan
import java.util.concurrent.atomic.AtomicInteger
import dagger.internal.Provider
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Dukungan uji: aplikasi nyata (ValviRenApp, MainActivity) di Robolectric melawan [ServerTiruan].
 *
 * ```
 * @RunWith(RobolectricTestRunner::class)
 * class ContohTest {
 *     companion object {
 *         @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
 *         @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
 *     }
 *     // Opsional: akun baru yang sudah masuk sebelum activity dibuka (order lebih kecil).
 *     @get:Rule(order = 0) val akun = AplikasiUji.masuk()
 *     @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
 *
 *     @Test fun contoh() { compose.tungguTeks("Beranda"); AplikasiUji.server.tokenPush() }
 * }
 * ```
 * Tanpa aturan [masuk], aplikasi mulai seperti pertama kali dipasang (sambutan);
 * [masukLewatLayar] masuk dari sana lewat layar.
 */
object AplikasiUji {
    /** Sandi akun yang dibuat [masuk]. */
    const val SANDI = "Rahasia123"

    /** Server tiruan kelas uji yang sedang berjalan. */
    lateinit var server: ServerTiruan
        private set

    private val nomor = AtomicInteger()

    /**
     * Mulai server tiruan dan arahkan aplikasi ke sana (properti `valviren.api`/`valviren.situs`,
     * dibaca saat aplikasi dibuat). Panggil dari `@BeforeClass`.
     */
    fun mulai() {
        server = ServerTiruan().mulai()
        System.setProperty("valviren.api", server.url)
        System.setProperty("valviren.situs", server.url)
    }

    /** Hentikan server tiruan. Panggil dari `@AfterClass`. */
    fun henti() = server.henti()

    /** Email akun uji yang belum dipakai di server ini. */
    fun emailBaru(): String = "uji${nomor.incrementAndGet()}@toko.test"

    /**
     * Aturan: sebelum activity dibuka, buat akun aktif [email] di server dan masuk lewat
     * RepositoriAuth aplikasi (captcha dijawab dari server), seperti masuk dari layar Masuk.
     */
    fun masuk(email: String = emailBaru(), sandi: String = SANDI): Masuk = Masuk(email, sandi)

    class Masuk(val email: String, private val sandi: String) : ExternalResource() {
        override fun before() {
            server.tambahMerchant(email, sandi)
            val auth = dariKomponen<RepositoriAuth>("repositoriAuthProvider")
            runBlocking {
                val cap = (auth.captcha() as Hasil.Ok).data
                val h = auth.masuk(email, sandi, cap.token, server.jawabanCaptcha(cap.token)!!, null)
                check(h is Hasil.Ok) { "Masuk gagal: $h" }
            }
        }
    }

    /** Aplikasi yang sedang berjalan. */
    val app: ValviRenApp get() = ApplicationProvider.getApplicationContext()

    // The committed component exposes no entry point for repositories; its provider fields do.
    @Suppress("UNCHECKED_CAST")
    internal fun <T> dariKomponen(field: String): T {
        val komponen = app.generatedComponent()
        val f = komponen.javaClass.getDeclaredField(field).apply { isAccessible = true }
        return (f.get(komponen) as Provider<T>).get()
    }
}

/** True bila ada simpul dengan [teks] (sebagian teks cukup bila [sebagian]). */
fun ComposeTestRule.ada(teks: String, sebagian: Boolean = false): Boolean =
    onAllNodes(hasText(teks, substring = sebagian)).fetchSemanticsNodes().isNotEmpty()

/** Tunggu sampai ada simpul dengan [teks]. */
fun ComposeTestRule.tungguTeks(teks: String, sebagian: Boolean = false, batasMs: Long = 30_000) =
    waitUntil(batasMs) { ada(teks, sebagian) }

/** Isi kolom berlabel [label] pada formulir yang bisa digulir (digulir ke kolom itu dulu). */
fun ComposeTestRule.isi(label: String, teks: String) {
    onNodeWithText(label).performScrollTo().performTextInput(teks)
}

/** Tekan tombol bertuliskan [teks] pada layar yang bisa digulir (digulir ke tombol itu dulu). */
fun ComposeTestRule.tekan(teks: String) {
    onNode(hasText(teks) and hasClickAction()).performScrollTo().performClick()
}

/**
 * Masuk seperti pengguna: lewati sambutan bila tampil, isi email, sandi dan jawaban captcha
 * (dari server), tekan Masuk, tunggu kerangka utama.
 */
fun ComposeTestRule.masukLewatLayar(email: String, sandi: String = AplikasiUji.SANDI) {
    waitUntil(10_000) { ada("Lewati") || ada("Lupa sandi?") }
    if (ada("Lewati")) onNodeWithText("Lewati").performClick()
    tungguTeks("Berapa hasil penjumlahan", sebagian = true)
    isi("Email", email)
    isi("Sandi", sandi)
    isi("Jawaban", AplikasiUji.server.jawabanCaptchaTerbaru()!!)
    tekan("Masuk")
    tungguTeks("Notifikasi")
}
