/*
 * Tests when KunciAplikasi locks the app, using real PreferensiAplikasi, PinAplikasi and SesiToken
 * over one DataStore per setup. The clock is replaced through the jam field, so background and
 * foreground changes can be timed in milliseconds without waiting. siapkan sets the three inputs
 * the lock depends on: the lock toggle, whether a PIN is saved, and whether a session exists.
 */
package id.valviren.co.core.security

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.PreferensiAplikasi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Aturan gembok aplikasi [KunciAplikasi] dengan preferensi, sesi, dan PIN sungguhan. */
@RunWith(RobolectricTestRunner::class)
class KunciAplikasiTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The DataStores run in this scope. Cancelling it after each test stops their work.
     */
    private val lingkup = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var jam = 0L
    /**
     * Counter that gives each siapkan call its own file name, because two active DataStores must
     * not share one file.
     */
    private var nomor = 0
    private lateinit var pref: PreferensiAplikasi

    @After fun tutup() = lingkup.cancel()

    // Each call is a fresh install: its own preferences file.
    private fun siapkan(toggle: Boolean = true, adaPin: Boolean = true, masuk: Boolean = true) = runBlocking {
        val ds = PreferenceDataStoreFactory.create(scope = lingkup) { File(tmp.root, "uji${nomor++}.preferences_pb") }
        pref = PreferensiAplikasi(ds, InfoBuild("1.0", 1, false, "http://localhost/", "http://localhost", "sandbox"))
        pref.muat()
        pref.setKunciAktif(toggle)
        val pin = PinAplikasi(ds)
        if (adaPin) pin.atur("13579")
        val sesi = SesiToken(BrankasToken(ds))
        // Either stores a signed-in session or restores from a store that has no saved tokens.
        if (masuk) sesi.simpan("akses", "segar") else sesi.pulihkan()
        KunciAplikasi(pref, sesi, pin).also { it.jam = { jam } }
    }

    @Test
    fun `kunci awal sekali per proses, hanya dengan toggle nyala dan PIN tersimpan`() {
        val kunci = siapkan()
        // The first mulaiProses locks the app. After buka, a second call in the same process does
        // not lock it again.
        kunci.mulaiProses()
        assertTrue(kunci.terkunci.value)
        kunci.buka()
        kunci.mulaiProses()
        assertFalse(kunci.terkunci.value)

        // With no PIN, or with the toggle off, starting the process does not lock the app.
        assertFalse(siapkan(adaPin = false).apply { mulaiProses() }.terkunci.value)
        assertFalse(siapkan(toggle = false).apply { mulaiProses() }.terkunci.value)
    }

    @Test
    fun `kembali dari latar mengunci setelah waktu tunggu yang dipilih`() {
        val kunci = siapkan()
        // Default wait is 300 s.
        kunci.keLatarBelakang(olehPengguna = true)
        // 299,999 ms is 1 ms short of the 300 s wait, so the app stays open. The full 300,000 ms
        // below locks it.
        jam += 299_999
        kunci.keLatarDepan()
        assertFalse(kunci.terkunci.value)
        kunci.keLatarBelakang(olehPengguna = true)
        jam += 300_000
        kunci.keLatarDepan()
        assertTrue(kunci.terkunci.value)
    }

    @Test
    fun `keluar oleh sistem menunggu paling sedikit 60 detik, dan tanpa sesi tidak mengunci`() {
        val kunci = siapkan()
        // The wait is set to 0, yet leaving the foreground not by the user still needs 60 s.
        // 59,000 ms keeps the app open, and 60,000 ms locks it.
        runBlocking { pref.setTungguKunci(0) }
        kunci.keLatarBelakang(olehPengguna = false)
        jam += 59_000
        kunci.keLatarDepan()
        assertFalse(kunci.terkunci.value)
        kunci.keLatarBelakang(olehPengguna = false)
        jam += 60_000
        kunci.keLatarDepan()
        assertTrue(kunci.terkunci.value)

        val tanpaSesi = siapkan(masuk = false)
        tanpaSesi.keLatarBelakang(olehPengguna = true)
        // An hour away still does not lock the app when there is no session.
        jam += 3_600_000
        tanpaSesi.keLatarDepan()
        assertFalse(tanpaSesi.terkunci.value)
    }
}
