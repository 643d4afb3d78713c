/*
 * Watches each response of the main client for app-wide states. A 426 always raises the
 * forced-update event, with message/pesan and url_toko taken from the body when present. A 503
 * raises the held-service event only when its JSON code/kode is PEMELIHARAAN. The same response
 * object is returned in every case.
 */
package id.valviren.co.core.network

import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.data.teks
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Membaca status menyeluruh dari jawaban server: 503 `PEMELIHARAAN` menahan layanan,
 * 426 mewajibkan pembaruan. Jawaban diteruskan tanpa diubah.
 */
class StatusGlobalInterceptor @Inject constructor(
    private val json: Json,
    private val peristiwa: PeristiwaAplikasi,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val r = chain.proceed(chain.request())
        if (r.code != 503 && r.code != 426) return r
        // peekBody copies at most 64 KiB without consuming the body, so callers can still read it.
        // A body that is not JSON, or not an object, gives null, and the default texts below are
        // used.
        val o = runCatching { json.parseToJsonElement(r.peekBody(64 * 1024).string()) as? JsonObject }.getOrNull()
        val pesan = o?.teks("message", "pesan")
        when {
            r.code == 426 -> peristiwa.wajibPerbarui(pesan ?: "Versi aplikasi ini sudah tidak didukung.", o?.teks("url_toko"))
            o?.teks("code", "kode") == "PEMELIHARAAN" ->
                peristiwa.layananTertahan(pesan ?: "Sistem sedang dalam pemeliharaan. Transfer baru ditahan sementara.")
        }
        return r
    }
}
