/*
 * Tests the PIN rules and PIN storage of PinAplikasi over a real DataStore file. validasiPin
 * rejects weak PINs, and atur applies the same rules. periksa returns a HasilPin with the tries
 * left and a pause end taken from the jam clock. The failure count and the pause are stored, so a
 * new PinAplikasi on the same store sees them; this is how a reopened app is simulated.
 */
package id.valviren.co.core.security

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kebijakan dan penyimpan PIN kunci aplikasi, lewat [PinAplikasi] di atas DataStore sungguhan. */
@RunWith(RobolectricTestRunner::class)
class PinAplikasiTest {
    @get:Rule val tmp = TemporaryFolder()

    private val lingkup = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Lazy so that tmp.root is read only after the TemporaryFolder rule has created the folder.
     */
    private val berkas by lazy { File(tmp.root, "uji.preferences_pb") }
    private val ds by lazy { PreferenceDataStoreFactory.create(scope = lingkup) { berkas } }
    /**
     * Fake clock in milliseconds. Tests move it forward to step through pauses.
     */
    private var sekarang = 1_000_000L

    // A new PinAplikasi over the same store stands for the app opened again.
    private fun pinBaru() = PinAplikasi(ds).also { it.jam = { sekarang } }

    @After fun tutup() = lingkup.cancel()

    @Test
    fun `PIN lemah ditolak, juga oleh atur`() = runBlocking {
        assertEquals("PIN harus 5 angka", validasiPin("1234"))
        assertEquals("PIN harus 5 angka", validasiPin("12a45"))
        assertEquals("PIN tidak boleh angka yang sama semua", validasiPin("77777"))
        assertEquals("PIN tidak boleh angka berurutan", validasiPin("34567"))
        assertEquals("PIN tidak boleh angka berurutan", validasiPin("54321"))
        assertNull(validasiPin("13579"))
        val pin = pinBaru()
        // A sequential PIN makes atur throw, and no PIN is saved.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { pin.atur("12345") } }
        assertFalse(pin.ada.value)
    }

    @Test
    fun `PIN disimpan sebagai hash dan dikenali setelah aplikasi dibuka lagi`() = runBlocking {
        pinBaru().atur("13579")
        // The raw store file is read as ISO-8859-1 so every byte maps to one char. The plain PIN
        // must not appear anywhere in it.
        assertFalse(berkas.readBytes().toString(Charsets.ISO_8859_1).contains("13579"))
        val pin = pinBaru()
        pin.muat()
        assertTrue(pin.ada.value)
        // Each wrong entry counts down from 10 tries, so the first wrong entry leaves sisa 9.
        assertEquals(HasilPin.Salah(sisa = 9, jedaSampaiMs = null), pin.periksa("24680"))
        assertEquals(HasilPin.Benar, pin.periksa("13579"))
        // The right PIN resets the failure count.
        assertEquals(HasilPin.Salah(sisa = 9, jedaSampaiMs = null), pin.periksa("24680"))
    }

    @Test
    fun `lima salah memberi jeda 30 detik yang berlipat, dan selama jeda PIN tidak diperiksa`() = runBlocking {
        val pin = pinBaru()
        pin.atur("13579")
        // Wrong tries 1 to 4 give sisa 9 down to 6 with no pause. The fifth gives sisa 5 and a
        // pause that ends 30 s later.
        repeat(4) { assertEquals(HasilPin.Salah(9 - it, null), pin.periksa("24680")) }
        assertEquals(HasilPin.Salah(5, sekarang + 30_000), pin.periksa("24680"))
        sekarang += 10_000
        // Even the right PIN is refused during the pause, and the pause outlives a restart.
        assertEquals(HasilPin.Jeda(sekarang + 20_000), pin.periksa("13579"))
        assertEquals(sekarang + 20_000, pinBaru().jedaSampai())
        sekarang += 20_000
        assertNull(pin.jedaSampai())
        // Once the pause is over, the sixth wrong try starts a 60 s pause, double the first one.
        assertEquals(HasilPin.Salah(4, sekarang + 60_000), pin.periksa("24680"))
    }

    @Test
    fun `sepuluh salah memaksa keluar, lalu keluar menghapus PIN`() = runBlocking {
        val pin = pinBaru()
        pin.atur("13579")
        // Nine wrong tries, with the clock moved 10 minutes each time, which is longer than any
        // pause reached here. So no pause blocks the next try.
        repeat(9) {
            pin.periksa("24680")
            sekarang += 10 * 60_000
        }
        assertEquals(HasilPin.HarusKeluar, pin.periksa("24680"))
        // The forced sign-out is stored, so a fresh instance refuses even the right PIN.
        assertEquals(HasilPin.HarusKeluar, pinBaru().periksa("13579"))
        pin.hapus()
        assertFalse(pin.ada.value)
        assertNull(pin.jedaSampai())
        // After hapus, no PIN is set and no pause remains, and periksa answers Salah.
        assertTrue(pin.periksa("13579") is HasilPin.Salah)
    }
}
