/*
 * Tests sending a transfer draft as a batch through RepositoriTransfer against the fake server,
 * centred on the draft's idempotency key. Each test signs in with the server's captcha answer,
 * builds a draft from drafBaru with recipients and sends it with kirimDraf. One test checks that a
 * repeat send returns the same batch and its details. The other checks that a failed send keeps
 * the draft and its key, and that a later retry succeeds and clears it.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.stub.ServerTiruan
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriTransferTest {
    private val server = ServerTiruan().mulai()
    private val app = RakitanUji(server)

    @After fun henti() { server.henti(); app.tutup() }

    @Test
    fun kirimUlangDenganKunciSamaMemberiBatchSamaLaluDetailnya() = runBlocking {
        server.tambahMerchant("dewi@toko.test", "Rahasia123")
        val cap = (app.auth.captcha() as Hasil.Ok).data
        // The cast throws if sign-in fails, so every later step runs signed in.
        app.auth.masuk("dewi@toko.test", "Rahasia123", cap.token, server.jawabanCaptcha(cap.token)!!, null) as Hasil.Ok
        val draf = app.transfer.drafBaru().copy(
            penerima = listOf(
                PenerimaReq("Dewi Anggraini", "014", "1234567890", 150_000, "Honor November"),
                PenerimaReq("Budi Santoso", "BNI", "9876543210", 250_000),
            ),
        )

        val pertama = (app.transfer.kirimDraf(draf) as Hasil.Ok).data
        // A retry of the same draft (same Idempotency-Key and body) must not make a second batch.
        val kedua = (app.transfer.kirimDraf(draf) as Hasil.Ok).data
        assertEquals(pertama.id, kedua.id)

        val detail = (app.transfer.detail(pertama.id) as Hasil.Ok).data
        // A newly made batch is expected in status menunggu_dana.
        assertEquals("menunggu_dana", detail.status)
        assertEquals(draf.idempotencyKey, detail.idempotencyKey)
        assertEquals(listOf("Dewi Anggraini", "Budi Santoso"), detail.items.map { it.penerimaNama })
        // The amounts 150,000 and 250,000 sum to 400,000, and a 2,500 charge per recipient adds
        // 5,000 for the two rows, giving 405,000.
        assertEquals(400_000L + 2 * 2_500L, detail.tagihanMinor)
        // Only one batch is listed, so the second send made none.
        assertEquals(1, (app.transfer.daftar() as Hasil.Ok).data.total)
    }

    @Test
    fun kirimGagalMenyimpanDrafDanKunciLaluKirimUlangMenghapusnya() = runBlocking {
        server.tambahMerchant("budi@toko.test", "Rahasia123")
        val cap = (app.auth.captcha() as Hasil.Ok).data
        app.auth.masuk("budi@toko.test", "Rahasia123", cap.token, server.jawabanCaptcha(cap.token)!!, null) as Hasil.Ok
        val draf = app.transfer.drafBaru().copy(penerima = listOf(PenerimaReq("Dewi Anggraini", "BCA", "1234567890", 150_000)))

        // With maintenance switched on, the server refuses the send and kirimDraf returns Gagal.
        server.aturPemeliharaan(true)
        assertTrue(app.transfer.kirimDraf(draf) is Hasil.Gagal)
        // The failed send leaves the draft saved with its key, so the retry cannot make a second batch.
        val tersimpan = app.transfer.ambilDraf(draf.id)!!
        assertEquals(draf.idempotencyKey, tersimpan.idempotencyKey)

        server.aturPemeliharaan(false)
        // The retry sends the stored copy, not the original object, so the key used is the one
        // that was saved.
        val batch = (app.transfer.kirimDraf(tersimpan) as Hasil.Ok).data
        assertEquals(draf.idempotencyKey, batch.idempotencyKey)
        // A successful send removes the saved draft.
        assertNull(app.transfer.ambilDraf(draf.id))
    }
}
