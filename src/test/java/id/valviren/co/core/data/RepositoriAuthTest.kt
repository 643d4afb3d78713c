/*
 * Tests sign-in, sign-out and token refresh through RepositoriAuth against a live fake server.
 * JUnit makes a new instance per test, so each test gets its own started server and RakitanUji,
 * both shut down in henti. masuk fetches a captcha and sends the server's own answer for its
 * token.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.Hasil
import id.valviren.co.core.security.StatusSesi
import id.valviren.stub.ServerTiruan
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriAuthTest {
    private val server = ServerTiruan().mulai()
    private val app = RakitanUji(server)

    @After fun henti() { server.henti(); app.tutup() }

    private suspend fun masuk(): Hasil<*> {
        val cap = (app.auth.captcha() as Hasil.Ok).data
        return app.auth.masuk(" Dewi@Toko.test ", "Rahasia123", cap.token, server.jawabanCaptcha(cap.token)!!, null)
    }

    @Test
    fun captchaSalahDitolakLaluMasukDanKeluarMengakhiriSesiDiServer() = runBlocking {
        server.tambahMerchant("dewi@toko.test", "Rahasia123")
        val cap = (app.auth.captcha() as Hasil.Ok).data
        val salah = app.auth.masuk("dewi@toko.test", "Rahasia123", cap.token, "bukan-jawaban", null)
        assertEquals("CAPTCHA_INVALID", (salah as Hasil.Gagal).galat.kodeBisnis)

        assertTrue(masuk() is Hasil.Ok)
        assertTrue(app.akun.saya() is Hasil.Ok)
        // The token is kept to show below that sign-out ended it on the server, not only locally.
        val tokenLama = app.sesi.accessToken!!

        app.auth.keluar()
        assertTrue(app.sesi.status.value is StatusSesi.Keluar)
        // The server revoked the session too: the old access token no longer opens the account.
        app.sesi.simpan(tokenLama, null)
        assertEquals(401, (app.akun.saya() as Hasil.Gagal).galat.http)
    }

    @Test
    fun tokenAksesKedaluwarsaDisegarkanLaluPermintaanDiulang() = runBlocking {
        server.tambahMerchant("dewi@toko.test", "Rahasia123")
        assertTrue(masuk() is Hasil.Ok)
        val tokenLama = app.sesi.accessToken

        server.kedaluwarsakanTokenAkses()
        // The call must succeed without help. The expired token fails, the refresher gets a new
        // one and the request is repeated, which leaves a different token stored.
        assertTrue(app.akun.saya() is Hasil.Ok)
        assertNotEquals(tokenLama, app.sesi.accessToken)
    }
}
