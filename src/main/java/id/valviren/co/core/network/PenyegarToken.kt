package id.valviren.co.core.network

import id.valviren.co.core.network.dto.RefreshReq
import id.valviren.co.core.security.SesiToken
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Authenticator yang mencoba memperbarui token akses dengan refresh token lalu
 * mengulang permintaan asli dengan token baru. Pembaruan dijalankan di bawah
 * Mutex sehingga hanya satu pembaruan berjalan pada satu waktu.
 *
 * Kegagalan memanggil refresh (exception) tidak menghapus sesi. 409 diulang
 * sekali setelah jeda; 429 membuat permintaan gagal tanpa menghapus sesi.
 * 403 dan kode lain selain 200 menghapus sesi.
 */
class PenyegarToken @Inject constructor(
    private val sesi: SesiToken,
    private val authApi: Provider<AuthRefreshApi>,
) : Authenticator {

    private val kunci = Mutex()

    override fun authenticate(route: Route?, response: Response): Request? {
        val req = response.request
        // Lewati permintaan bertanda X-Tanpa-Auth, endpoint auth merchant, dan permintaan yang sudah pernah diulang.
        if (req.header("X-Tanpa-Auth") != null) return null
        if (req.url.encodedPath.startsWith("/v1/auth/merchant/")) return null
        // A chain of two responses means this request was already retried once. Returning null
        // hands the 401 to the caller.
        if (jumlahPercobaan(response) >= 2) return null

        val tokenGagal = req.header("Authorization")?.removePrefix("Bearer ")

        // runBlocking holds the OkHttp thread until the lock is free and the refresh finishes, so
        // concurrent 401s queue here one after another.
        return runBlocking {
            kunci.withLock {
                // Kalau token akses sudah berganti sejak permintaan ini gagal, pakai token itu.
                val saatIni = sesi.accessToken
                // If another caller refreshed while this one waited on the lock, the stored token
                // differs from the failed one, so it is reused without another refresh. A request
                // sent without Authorization always takes a stored token here.
                if (saatIni != null && saatIni != tokenGagal) {
                    return@withLock ulangi(req, saatIni)
                }
                for (percobaan in 0 until 2) {   // 0 = sekali, 1 = sekali lagi untuk 409
                    val rt = sesi.bacaRefreshToken() ?: run {
                        keluar("Sesi berakhir. Silakan masuk lagi.")
                        return@withLock null
                    }
                    val refresh = try {
                        authApi.get().refresh(RefreshReq(rt)).execute()
                    } catch (_: Throwable) {
                        // Gagal memanggil refresh: jangan hapus sesi, biarkan permintaan gagal.
                        return@withLock null
                    }
                    when (refresh.code()) {
                        200 -> {
                            // A 200 with no body fails the request but keeps the session.
                            val tokens = refresh.body() ?: return@withLock null
                            // Saving before returning lets callers still queued on the lock find
                            // the new token at the check above instead of refreshing again.
                            sesi.simpan(tokens.accessToken, tokens.refreshToken)
                            return@withLock ulangi(req, tokens.accessToken)
                        }
                        403 -> {
                            keluar("Akun merchant ditangguhkan atau ditolak.")
                            return@withLock null
                        }
                        // 409: ulangi sekali setelah jeda 500 ms.
                        409 -> if (percobaan == 0) delay(500) else return@withLock null
                        // 429: biarkan permintaan asli gagal tanpa menghapus sesi.
                        429 -> return@withLock null
                        // Kode lain: sesi tidak berlaku lagi → bersihkan semua.
                        else -> {
                            keluar("Sesi perangkat berakhir. Silakan masuk lagi.")
                            return@withLock null
                        }
                    }
                }
                null
            }
        }
    }

    // Panjang rantai respons; dua atau lebih berarti permintaan ini sudah pernah diulang.
    private fun jumlahPercobaan(r: Response): Int {
        var n = 1
        var p = r.priorResponse
        while (p != null) {
            n++
            p = p.priorResponse
        }
        return n
    }

    /**
     * header() replaces any existing Authorization value rather than adding a second one.
     */
    private fun ulangi(req: Request, token: String): Request =
        req.newBuilder().header("Authorization", "Bearer $token").build()

    // Menghapus seluruh sesi dengan alasan yang diberikan; selalu menghasilkan null.
    private suspend fun keluar(alasan: String?): Request? {
        sesi.hapusSemua(alasan)
        return null
    }
}
