package id.valviren.co.core.data

import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.panggil
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Status layanan: halaman `/status` situs publik (diurai dengan [uraiStatusLayanan]) dan cek
 * langsung aplikasi ke server (terjangkau, pemeliharaan).
 */
@Singleton
class RepositoriStatusLayanan @Inject constructor(
    private val api: ValviRenApi,
    private val build: InfoBuild,
    @Suppress("unused") private val pref: PreferensiAplikasi,
    private val json: Json,
) {
    suspend fun muat(): Pair<Result<StatusLayanan?>, CekAplikasi> {
        val situs = when (val h = panggil(json) { api.halaman("${build.situsUrl.trimEnd('/')}/status") }) {
            is Hasil.Ok -> runCatching { uraiStatusLayanan(h.data.string()) }
            is Hasil.Gagal -> Result.failure(IllegalStateException(h.galat.pesan))
        }
        val cek = when (val v = panggil(json) { api.versi(build.versionCode) }) {
            is Hasil.Ok -> CekAplikasi(true, v.data.pemeliharaan)
            // Any HTTP answer means the server was reached; only a network failure does not.
            is Hasil.Gagal -> CekAplikasi(v.galat.http != 0, v.galat.kodeBisnis == "PEMELIHARAAN", v.galat.pesan)
        }
        return situs to cek
    }
}
