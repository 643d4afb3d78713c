package id.valviren.co.core.network

import android.os.Build
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.security.SesiToken
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Menambahkan header ValviRen ke setiap permintaan: token akses (kecuali bertanda
 * `X-Tanpa-Auth`), lingkungan, id instalasi, bahasa, dan User-Agent aplikasi.
 */
class HeaderValviRenInterceptor @Inject constructor(
    private val sesi: SesiToken,
    private val pref: PreferensiAplikasi,
    private val build: InfoBuild,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val b = req.newBuilder()
            .header("X-Lingkungan", pref.lingkungan.header)
            .header("X-Install-Id", pref.installId)
            .header("Accept-Language", pref.bahasaUi)
            .header("User-Agent", "ValviRen-Android/${build.versionName} (${Build.MODEL}; Android ${Build.VERSION.RELEASE})")
        // X-Tanpa-Auth stays on the request: PenyegarToken reads it from the response's request.
        val token = sesi.accessToken
        if (token != null && req.header("X-Tanpa-Auth") == null && req.header("Authorization") == null) {
            b.header("Authorization", "Bearer $token")
        }
        return chain.proceed(b.build())
    }
}
