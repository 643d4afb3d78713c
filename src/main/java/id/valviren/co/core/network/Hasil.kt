package id.valviren.co.core.network

import id.valviren.co.core.data.teks
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import java.io.IOException

/** Hasil panggilan API: data atau galat, tanpa exception. */
sealed interface Hasil<out T> {
    data class Ok<out T>(val data: T) : Hasil<T>
    data class Gagal(val galat: GalatValviRen) : Hasil<Nothing>
}

/**
 * Galat dari server atau lokal. [http] 0 berarti tidak ada jawaban HTTP; [kode] `JARINGAN`
 * untuk kegagalan jaringan, `LOKAL` untuk kegagalan di perangkat.
 */
data class GalatValviRen(
    val http: Int,
    val kode: String,
    val kodeBisnis: String?,
    val pesan: String,
    val retryAfterDetik: Int? = null,
)

inline fun <T, R> Hasil<T>.peta(f: (T) -> R): Hasil<R> = when (this) {
    is Hasil.Ok -> Hasil.Ok(f(data))
    is Hasil.Gagal -> this
}

/**
 * Menjalankan satu panggilan API. Jawaban 2xx menjadi [Hasil.Ok]; jawaban lain menjadi
 * [Hasil.Gagal] dengan pesan dan kode bisnis dari badan galat (`message`/`pesan`, `code`/`kode`)
 * serta `Retry-After`; kegagalan jaringan menjadi kode `JARINGAN`. Tidak pernah melempar
 * kecuali pembatalan coroutine.
 */
suspend fun <T> panggil(json: Json, blok: suspend () -> Response<T>): Hasil<T> {
    val r = try {
        blok()
    } catch (e: CancellationException) {
        throw e
    } catch (e: IOException) {
        return Hasil.Gagal(GalatValviRen(0, "JARINGAN", null, "Tidak dapat terhubung ke server. Periksa koneksi Anda."))
    } catch (e: Exception) {
        return Hasil.Gagal(GalatValviRen(0, "LOKAL", null, e.message ?: "Terjadi kesalahan."))
    }
    val body = r.body()
    if (r.isSuccessful && body != null) return Hasil.Ok(body)
    val galat = runCatching { r.errorBody()?.string() }.getOrNull()
        ?.let { runCatching { json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
    return Hasil.Gagal(
        GalatValviRen(
            http = r.code(),
            kode = "HTTP_${r.code()}",
            kodeBisnis = galat?.teks("code", "kode"),
            pesan = galat?.teks("message", "pesan") ?: "Permintaan gagal (${r.code()}).",
            retryAfterDetik = r.headers()["Retry-After"]?.trim()?.toIntOrNull(),
        )
    )
}
