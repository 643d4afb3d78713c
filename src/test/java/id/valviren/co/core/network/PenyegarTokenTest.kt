/*
 * Exercises PenyegarToken as an OkHttp authenticator against a MockWebServer that serves both the
 * protected endpoint and the refresh endpoint. An interceptor adds the bearer token from
 * SesiToken. After a 401, the authenticator calls AuthRefreshApi through Retrofit, and the retried
 * request must carry the new token. Each test queues responses in the order the client asks for
 * them: the original call, the refresh call or calls, then the retry. SesiToken is backed by a
 * real preferences DataStore in a temporary folder and is seeded with tokens before every test.
 */
package id.valviren.co.core.network

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import id.valviren.co.core.security.BrankasToken
import id.valviren.co.core.security.SesiToken
import id.valviren.co.core.security.StatusSesi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType

/** Pembaruan token saat 401: berhasil, 409 diulang sekali, 429 menyimpan sesi, 403 mengeluarkan. */
@RunWith(RobolectricTestRunner::class)
class PenyegarTokenTest {
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer()
    private lateinit var sesi: SesiToken
    private lateinit var klien: OkHttpClient

    @Before
    fun siapkan() {
        server.start()
        // newFile reserves a unique path in the temporary folder, and the file is deleted at once
        // so the store starts with no file.
        val store = PreferenceDataStoreFactory.create { folder.newFile("uji.preferences_pb").also { it.delete() } }
        sesi = SesiToken(BrankasToken(store))
        val json = ModulJaringan.json()
        val refresh = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build().create(AuthRefreshApi::class.java)
        klien = OkHttpClient.Builder()
            .addInterceptor { c ->
                val t = sesi.accessToken
                c.proceed(if (t == null) c.request() else c.request().newBuilder().header("Authorization", "Bearer $t").build())
            }
            .authenticator(PenyegarToken(sesi) { refresh })
            .build()
        // Seeds the session so the first request goes out with "Bearer akses-lama" and the refresh
        // body can be checked for "segar-1".
        runBlocking { sesi.simpan("akses-lama", "segar-1") }
    }

    @After fun tutup() = server.shutdown()

    private fun minta() = klien.newCall(Request.Builder().url(server.url("/v1/akun/saya")).build()).execute()
    private fun tokenBaru() = MockResponse().setBody("""{"access_token":"akses-baru","refresh_token":"segar-2"}""")

    @Test
    fun refreshLaluUlangiDenganTokenBaru() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(tokenBaru())
        server.enqueue(MockResponse().setBody("{}"))
        assertEquals(200, minta().code)
        // Requests are taken in arrival order. The first is the original call that got the 401,
        // the second is the refresh whose body must hold the old refresh token, and the third is
        // the retry.
        server.takeRequest()
        assertTrue(server.takeRequest().body.readUtf8().contains("segar-1"))
        assertEquals("Bearer akses-baru", server.takeRequest().getHeader("Authorization"))
        assertEquals("segar-2", runBlocking { sesi.bacaRefreshToken() })
    }

    @Test
    fun konflik409DiulangSekali() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(409))
        server.enqueue(tokenBaru())
        server.enqueue(MockResponse().setBody("{}"))
        assertEquals(200, minta().code)
        // Four requests reach the server: the original call, a refresh answered 409, a second
        // refresh that succeeds, and the retry.
        assertEquals(4, server.requestCount)
    }

    @Test
    fun batas429MenyimpanSesi() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(429))
        // When the refresh answers 429, the authenticator gives up and the caller sees the
        // original 401. The session stays signed in and keeps its refresh token.
        assertEquals(401, minta().code)
        assertEquals(StatusSesi.Masuk, sesi.status.value)
        assertEquals("segar-1", runBlocking { sesi.bacaRefreshToken() })
    }

    @Test
    fun ditolak403MengeluarkanSesi() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(403))
        assertEquals(401, minta().code)
        // When the refresh answers 403, the session is signed out with a reason message and the
        // stored refresh token is removed.
        assertEquals(StatusSesi.Keluar("Akun merchant ditangguhkan atau ditolak."), sesi.status.value)
        assertNull(runBlocking { sesi.bacaRefreshToken() })
    }
}
