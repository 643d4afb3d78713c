/*
 * Wraps the account API calls (profile, devices, activity, two-factor, KYC, documents, business
 * files, account deletion) so that each one returns a Hasil built by panggil with the shared Json.
 * Most methods are one-line pass-throughs. The business-file pair shares the route remembered in
 * jalurBerkas, so an edit reaches the fallback endpoint only after berkasUsaha has succeeded
 * there. Document upload checks the type and size on the device and returns a local Gagal without
 * contacting the server when a check fails.
 */
package id.valviren.co.core.data

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.network.GalatValviRen
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.HapusAkunReq
import id.valviren.co.core.network.dto.KodeTotpReq
import id.valviren.co.core.network.dto.UbahProfilReq
import id.valviren.co.core.network.dto.keBody
import id.valviren.co.core.network.panggil
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Profil, keamanan, dokumen, berkas usaha, aktivitas akun. */
@Singleton
class RepositoriAkun @Inject constructor(
    private val api: ValviRenApi,
    @ApplicationContext private val ctx: Context,
    private val json: Json,
) {

    suspend fun saya() = panggil(json) { api.saya() }
    suspend fun profil() = panggil(json) { api.profil() }
    suspend fun ubahProfil(b: UbahProfilReq) = panggil(json) { api.ubahProfil(b.keBody()) }

    suspend fun perangkat() = panggil(json) { api.perangkat() }
    suspend fun keluarkanPerangkat(uuid: String) = panggil(json) { api.keluarkanPerangkat(uuid) }
    suspend fun aktivitas(offset: Int = 0) = panggil(json) { api.aktivitas(offset = offset) }

    suspend fun siapkan2fa() = panggil(json) { api.siapkan2fa() }
    suspend fun aktifkan2fa(kode: String) = panggil(json) { api.aktifkan2fa(KodeTotpReq(kode)) }
    suspend fun matikan2fa(kode: String) = panggil(json) { api.matikan2fa(KodeTotpReq(kode)) }

    suspend fun kyc() = panggil(json) { api.kyc() }
    suspend fun kirimKyc(b: JsonObject) = panggil(json) { api.kirimKyc(b) }

    suspend fun dokumen() = panggil(json) { api.dokumen() }
    suspend fun hapusDokumen(id: String) = panggil(json) { api.hapusDokumen(id) }

    /** Dicoba pada endpoint legacy dulu; bila 404, jatuh ke endpoint permohonan berkas usaha.
     *  Jalur yang berhasil disimpan agar panggilan berikut langsung ke jalur itu. */
    private var jalurBerkas: Boolean? = null // null = belum diuji, true = legacy, false = permohonan

    /**
     * While the route is untested or set to legacy, the legacy endpoint is tried first, and an Ok
     * fixes the route to legacy. Any legacy failure other than HTTP 404 is returned as is, without
     * trying the other endpoint. Only a 404, or a route already set to false, reaches the
     * permohonan endpoint, and only its Ok sets the route to false. A failed fallback leaves
     * jalurBerkas unchanged, so the next call tries legacy again.
     */
    suspend fun berkasUsaha(): Hasil<JsonObject> {
        if (jalurBerkas != false) {
            val legacy = panggil(json) { api.berkasUsaha() }
            if (legacy is Hasil.Ok) { jalurBerkas = true; return legacy }
            if (!(legacy is Hasil.Gagal && legacy.galat.http == 404)) return legacy
        }
        val baru = panggil(json) { api.berkasUsahaPermohonan() }
        if (baru is Hasil.Ok) jalurBerkas = false
        return baru
    }

    /**
     * Both null (not yet tested) and true send edits to the legacy endpoint. Only a route set to
     * false by a successful fallback in berkasUsaha uses the permohonan endpoint.
     */
    suspend fun ubahBerkasUsaha(b: JsonObject): Hasil<JsonObject> =
        if (jalurBerkas == false) panggil(json) { api.ubahBerkasUsahaPermohonan(b) }
        else panggil(json) { api.ubahBerkasUsaha(b) }

    // ── Unggah dokumen (multipart, batas 8 MB) ───
    suspend fun unggahDokumen(jenis: String, uri: Uri): Hasil<JsonObject> {
        val cr = ctx.contentResolver
        // A URI whose type the resolver cannot report is treated as JPEG, so it passes the
        // allow-list check.
        val mime = cr.getType(uri) ?: "image/jpeg"
        if (mime !in MIME_DIIZINKAN) {
            return gagalLokal("Hanya PDF, JPG, PNG, atau WEBP")
        }
        // The whole file is read into memory on the IO dispatcher before the size check. A null
        // stream becomes a local failure.
        val bytes = withContext(Dispatchers.IO) {
            cr.openInputStream(uri)?.use { it.readBytes() }
        } ?: return gagalLokal("Berkas tidak dapat dibaca")
        // MAKS_BERKAS is 8 * 1024 * 1024 = 8,388,608 bytes, so a file of exactly that size is
        // accepted.
        if (bytes.size > MAKS_BERKAS) {
            return gagalLokal("Berkas melebihi 8 MB")
        }
        // A null cursor, an empty cursor or a null name all fall back to "dokumen".
        val nama = cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: "dokumen"
        val bagian = MultipartBody.Part.createFormData(
            "berkas", nama, bytes.toRequestBody(mime.toMediaType())
        )
        return panggil(json) {
            api.unggahDokumen(jenis.toRequestBody("text/plain".toMediaType()), bagian)
        }
    }

    // ── Hapus akun ──
    suspend fun statusHapusAkun() = panggil(json) { api.statusHapusAkun() }
    /**
     * A null or blank code, such as "  ", is sent as null.
     */
    suspend fun hapusAkun(sandi: String, totp: String?, alasan: String?) =
        panggil(json) { api.hapusAkun(HapusAkunReq(sandi, totp?.takeIf { it.isNotBlank() }, alasan)) }

    /**
     * Builds a failure without a network call, passing 0, "LOKAL", null and the given text to
     * GalatValviRen.
     */
    private fun gagalLokal(pesan: String) = Hasil.Gagal(GalatValviRen(0, "LOKAL", null, pesan))

    private companion object {
        const val MAKS_BERKAS = 8 * 1024 * 1024
        val MIME_DIIZINKAN = setOf("application/pdf", "image/jpeg", "image/png", "image/webp")
    }
}
