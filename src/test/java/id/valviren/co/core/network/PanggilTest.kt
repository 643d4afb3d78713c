/*
 * Checks how panggil turns a Retrofit call into a Hasil. An error response becomes Hasil.Gagal
 * holding a GalatValviRen, a thrown IOException becomes a failure with kode JARINGAN, and a
 * success becomes Hasil.Ok with the body. Each Response is built by hand, so no server is used.
 */
package id.valviren.co.core.network

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.io.IOException

/** Pemetaan jawaban HTTP dan kegagalan jaringan oleh [panggil]. */
class PanggilTest {
    private val json = ModulJaringan.json()

    /**
     * Runs panggil to the end and casts the result to Hasil.Gagal. A success result makes the cast
     * throw ClassCastException, which fails the test.
     */
    private fun galat(blok: suspend () -> Response<JsonObject>) =
        (runBlocking { panggil(json, blok) } as Hasil.Gagal).galat

    @Test
    fun galatHttpMembawaPesanKodeDanRetryAfter() {
        val body = """{"message":"Terlalu banyak percobaan","code":"BATAS"}""".toResponseBody("application/json".toMediaType())
        // A raw okhttp response is built so the error Response can carry the Retry-After header.
        // Its status message "x" does not appear in the expected result.
        val raw = okhttp3.Response.Builder().code(429).message("x").protocol(okhttp3.Protocol.HTTP_1_1)
            .request(okhttp3.Request.Builder().url("http://localhost/").build())
            .headers(headersOf("Retry-After", "30")).build()
        val g = galat { Response.error(body, raw) }
        // The expected value combines the status, "HTTP_" followed by the status, the code and
        // message from the JSON body, and the 30 seconds from Retry-After.
        assertEquals(GalatValviRen(429, "HTTP_429", "BATAS", "Terlalu banyak percobaan", 30), g)
    }

    @Test
    fun badanGalatTakTerbacaTetapMemberiPesan() {
        // The body is not JSON and has no media type, so the message falls back to a text that
        // contains the status.
        val g = galat { Response.error(500, "<html>".toResponseBody(null)) }
        assertEquals(500, g.http)
        assertEquals("Permintaan gagal (500).", g.pesan)
    }

    @Test
    fun kegagalanJaringanMenjadiKodeJaringan() {
        assertEquals("JARINGAN", galat { throw IOException("putus") }.kode)
    }

    @Test
    fun okMembawaBadan() {
        val h = runBlocking { panggil(json) { Response.success(JsonObject(emptyMap())) } }
        assertEquals(Hasil.Ok(JsonObject(emptyMap())), h)
    }
}
