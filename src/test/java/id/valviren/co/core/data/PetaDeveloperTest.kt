/*
 * Tests the developer-tools mapping: webhook URL validation, reading a show-once secret from a
 * response, building a delivery summary and mapping delivery statuses. Each test builds its
 * JsonObject input with obj and checks the mapped values.
 */
package id.valviren.co.core.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Aturan alat pengembang: validasi URL webhook, pencarian secret sekali lihat, ringkasan pengiriman. */
class PetaDeveloperTest {
    private fun obj(s: String) = Json.parseToJsonElement(s).jsonObject

    @Test
    fun urlWebhookHanyaHttpsDenganNamaHost() {
        // The checks run in a fixed order, and each message belongs to the first rule that fails:
        // blank, too long, unparsable, not https, no host; a valid URL gives null.
        assertEquals("URL wajib diisi", validasiUrlWebhook("  "))
        // 15 prefix characters plus 2040 x's make 2055, over the length cap.
        assertEquals("URL terlalu panjang", validasiUrlWebhook("https://a.test/" + "x".repeat(2040)))
        assertEquals("Format URL tidak sah", validasiUrlWebhook("https://a b.test"))
        assertEquals("Hanya alamat https:// yang diterima", validasiUrlWebhook("http://contoh.test/hook"))
        assertEquals("URL harus memuat nama host", validasiUrlWebhook("https:///hook"))
        // Surrounding spaces are trimmed before the checks, so this padded URL passes.
        assertNull(validasiUrlWebhook(" https://contoh.test/hook "))
    }

    @Test
    fun secretDicariDiAtasLaluDalamKredensialDanNullBilaTakAda() {
        val k = obj("""{"credential":{"client_id":"vr_sand_1","client_secret":"s1"},"previous_secret_expires_at":"2025-01-02T00:00:00Z"}""")
            .keRahasia(RahasiaSekali.Jenis.KREDENSIAL)
        // Client id and secret come from the nested credential object, while the previous secret's
        // expiry is read from the top level.
        assertEquals(RahasiaSekali(RahasiaSekali.Jenis.KREDENSIAL, "vr_sand_1", "s1", "2025-01-02T00:00:00Z"), k)
        // A webhook secret never carries a client id, even when the response has one.
        assertNull(obj("""{"webhook_secret":"whsec_1","client_id":"x"}""").keRahasia(RahasiaSekali.Jenis.WEBHOOK)?.clientId)
        // With no secret anywhere the result is null, even though a client id exists.
        assertNull(obj("""{"message":"ok","credential":{"client_id":"x"}}""").keRahasia(RahasiaSekali.Jenis.KREDENSIAL))
    }

    @Test
    fun ringkasanDariServerAtauDihitungDariYangTermuat() {
        val dariServer = ringkasDari(obj("""{"summary":{"delivered":5,"failed":1,"pending":2}}"""), emptyList())
        // With server counts of 5, 1 and 2, the total is their sum, 8, and dariServer is true.
        assertEquals(RingkasKirim(8, 5, 1, 2, dariServer = true), dariServer)
        val items = listOf("delivered", "failed", "failed", "pending").mapIndexed { i, s ->
            obj("""{"id":$i,"status":"$s"}""").kePengiriman()!!
        }
        // An empty summary falls back to counting loaded items: one delivered, two failed and one
        // pending, four in all, with dariServer false.
        assertEquals(RingkasKirim(4, 1, 2, 1, dariServer = false), ringkasDari(obj("""{"summary":{}}"""), items))
    }

    @Test
    fun statusKirimGagalTidakPernahTerbacaBerhasil() {
        assertEquals(StatusKirim.BERHASIL, StatusKirim.dari("delivered"))
        listOf("undelivered", "unsent", "invalid_token", "delivery_failed").forEach {
            // Every failure spelling must map to GAGAL, including undelivered and unsent, which
            // contain delivered and sent.
            assertEquals(it, StatusKirim.GAGAL, StatusKirim.dari(it))
        }
        // retrying counts as still waiting.
        assertEquals(StatusKirim.MENUNGGU, StatusKirim.dari("retrying"))
    }
}
