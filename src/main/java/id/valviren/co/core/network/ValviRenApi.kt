/*
 * Declares the merchant REST endpoints for Retrofit. Each call suspends and returns the raw
 * Response, which callers hand to panggil so that answers outside 2xx become Hasil.Gagal. Paths
 * are relative and resolve against the base URL set in ModulJaringan, and bodies go through the
 * shared Json converter. Typed DTOs are used where the shape is fixed. JsonObject and JsonElement
 * leave the reading to the caller, and JsonElement also accepts a top-level array, which
 * JsonObject would not. A method marked X-Tanpa-Auth makes HeaderValviRenInterceptor skip the
 * bearer token for that request.
 */
package id.valviren.co.core.network

import id.valviren.co.core.network.dto.AlasanReq
import id.valviren.co.core.network.dto.BalasReq
import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.BuatBatchReq
import id.valviren.co.core.network.dto.CaptchaResp
import id.valviren.co.core.network.dto.DaftarBatchResp
import id.valviren.co.core.network.dto.DaftarPerangkatResp
import id.valviren.co.core.network.dto.DaftarReq
import id.valviren.co.core.network.dto.DokumenResp
import id.valviren.co.core.network.dto.GantiSandiReq
import id.valviren.co.core.network.dto.HapusAkunReq
import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.KodeTotpReq
import id.valviren.co.core.network.dto.LoginReq
import id.valviren.co.core.network.dto.LoginResp
import id.valviren.co.core.network.dto.LupaSandiReq
import id.valviren.co.core.network.dto.NotifikasiResp
import id.valviren.co.core.network.dto.PengaduanReq
import id.valviren.co.core.network.dto.ProfilResp
import id.valviren.co.core.network.dto.PushTokenReq
import id.valviren.co.core.network.dto.RingkasanResp
import id.valviren.co.core.network.dto.SimulasiDanaReq
import id.valviren.co.core.network.dto.TiketResp
import id.valviren.co.core.network.dto.VersiResp
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * API merchant ValviRen. Semua jalur di bawah `/v1/`; panggilan publik membawa `X-Tanpa-Auth`.
 */
interface ValviRenApi {
    // Auth & aplikasi
    @Headers("X-Tanpa-Auth: 1")
    @GET("v1/app/versi?platform=android")
    suspend fun versi(@Query("build") build: Int): Response<VersiResp>

    @GET("v1/auth/merchant/captcha")
    suspend fun captcha(): Response<CaptchaResp>

    /**
     * Returns LoginResp, the same type as AuthRefreshApi.refresh, so tokens are read the same way
     * after login and after refresh.
     */
    @POST("v1/auth/merchant/login")
    suspend fun login(@Body body: LoginReq): Response<LoginResp>

    @POST("v1/auth/merchant/daftar")
    suspend fun daftar(@Body body: DaftarReq): Response<JsonObject>

    @POST("v1/auth/merchant/lupa-sandi")
    suspend fun lupaSandi(@Body body: LupaSandiReq): Response<JsonObject>

    @POST("v1/akun/sandi")
    suspend fun gantiSandi(@Body body: GantiSandiReq): Response<JsonObject>

    /**
     * Takes no parameters: the request names nothing beyond what the interceptor puts in its
     * headers.
     */
    @DELETE("v1/push-token")
    suspend fun hapusTokenPush(): Response<JsonObject>

    @POST("v1/auth/logout")
    suspend fun logout(): Response<JsonObject>

    /**
     * The PushTokenReq platform field is sent through its default, which needs encodeDefaults =
     * true in the shared Json.
     */
    @POST("v1/push-token")
    suspend fun daftarTokenPush(@Body body: PushTokenReq): Response<JsonObject>

    // Akun
    @GET("v1/akun/saya")
    suspend fun saya(): Response<JsonObject>

    @GET("v1/akun/profil")
    suspend fun profil(): Response<ProfilResp>

    /**
     * PATCH with a raw JsonObject: only the keys the caller puts in the object are sent, so any
     * field left out is not in the request.
     */
    @PATCH("v1/akun/profil")
    suspend fun ubahProfil(@Body body: JsonObject): Response<ProfilResp>

    @GET("v1/akun/perangkat")
    suspend fun perangkat(): Response<DaftarPerangkatResp>

    /**
     * Retrofit URL-encodes the path value, so a "/" inside uuid becomes %2F and cannot add path
     * segments.
     */
    @DELETE("v1/akun/perangkat/{uuid}")
    suspend fun keluarkanPerangkat(@Path("uuid") uuid: String): Response<JsonObject>

    /**
     * With the defaults, aktivitas() fetches the first 50 entries; the next page is offset = 50.
     */
    @GET("v1/akun/aktivitas")
    suspend fun aktivitas(
        @Query("limit") limit: Int = 50,
        @Query("offset") offset: Int = 0,
    ): Response<JsonElement>

    @POST("v1/akun/2fa/setup-2fa")
    suspend fun siapkan2fa(): Response<JsonObject>

    @POST("v1/akun/2fa/aktifkan")
    suspend fun aktifkan2fa(@Body body: KodeTotpReq): Response<JsonObject>

    @POST("v1/akun/2fa/matikan")
    suspend fun matikan2fa(@Body body: KodeTotpReq): Response<JsonObject>

    /**
     * The same path is read with GET here and written with POST in kirimKyc.
     */
    @GET("v1/akun/kyc")
    suspend fun kyc(): Response<JsonObject>

    @POST("v1/akun/kyc")
    suspend fun kirimKyc(@Body body: JsonObject): Response<JsonObject>

    @GET("v1/akun/dokumen")
    suspend fun dokumen(): Response<DokumenResp>

    @DELETE("v1/akun/dokumen/{id}")
    suspend fun hapusDokumen(@Path("id") id: String): Response<JsonObject>

    @GET("v1/akun/berkas-usaha")
    suspend fun berkasUsaha(): Response<JsonObject>

    @GET("v1/akun/permohonan-berkas-usaha")
    suspend fun berkasUsahaPermohonan(): Response<JsonObject>

    /**
     * PUT sends the whole JsonObject the caller builds; the permohonan variant below uses the same
     * pattern on its own path.
     */
    @PUT("v1/akun/berkas-usaha")
    suspend fun ubahBerkasUsaha(@Body body: JsonObject): Response<JsonObject>

    @PUT("v1/akun/permohonan-berkas-usaha")
    suspend fun ubahBerkasUsahaPermohonan(@Body body: JsonObject): Response<JsonObject>

    /**
     * jenis is a named part built from a RequestBody. berkas is a MultipartBody.Part, which
     * Retrofit requires to have no name in the annotation; the part carries its own name and
     * filename.
     */
    @Multipart
    @POST("v1/akun/dokumen")
    suspend fun unggahDokumen(
        @Part("jenis") jenis: RequestBody,
        @Part berkas: MultipartBody.Part,
    ): Response<JsonObject>

    /**
     * GET and POST share v1/akun/hapus: GET reads the deletion status, and POST submits
     * HapusAkunReq.
     */
    @GET("v1/akun/hapus")
    suspend fun statusHapusAkun(): Response<JsonObject>

    @POST("v1/akun/hapus")
    suspend fun hapusAkun(@Body body: HapusAkunReq): Response<JsonObject>

    // Developer
    @GET("v1/developer/kredensial")
    suspend fun kredensial(): Response<JsonElement>

    @POST("v1/developer/kredensial")
    suspend fun buatKredensial(@Body body: JsonObject): Response<JsonObject>

    /**
     * Credential ids are Long, while ticket and batch ids are String; the number is written into
     * the path in decimal.
     */
    @POST("v1/developer/kredensial/{id}/rotasi")
    suspend fun rotasiKredensial(@Path("id") id: Long): Response<JsonObject>

    @POST("v1/developer/kredensial/{id}/cabut")
    suspend fun cabutKredensial(@Path("id") id: Long): Response<JsonObject>

    @GET("v1/developer/webhook")
    suspend fun webhook(): Response<JsonObject>

    @PUT("v1/developer/webhook")
    suspend fun ubahWebhook(@Body body: JsonObject): Response<JsonObject>

    @POST("v1/developer/webhook/rotasi-rahasia")
    suspend fun rotasiRahasiaWebhook(): Response<JsonObject>

    /**
     * A null status is dropped from the query string. limit and offset have no defaults, so every
     * caller passes them.
     */
    @GET("v1/developer/webhook/pengiriman")
    suspend fun pengirimanWebhook(
        @Query("status") status: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<JsonElement>

    @POST("v1/developer/webhook/pengiriman/{id}/ulangi")
    suspend fun ulangiWebhook(@Path("id") id: Long): Response<JsonObject>

    @POST("v1/developer/webhook/pengiriman/ulangi-gagal")
    suspend fun ulangiSemuaGagal(): Response<JsonObject>

    // Notifikasi
    @GET("v1/notifikasi")
    suspend fun notifikasi(
        @Query("belum_dibaca") belumDibaca: Boolean,
        @Query("bahasa") bahasa: String,
    ): Response<NotifikasiResp>

    /** [uuid] null menandai semua notifikasi. */
    @POST("v1/notifikasi/baca")
    suspend fun tandaiDibaca(@Query("uuid") uuid: String?): Response<JsonObject>

    @GET("v1/notifikasi/setelan")
    suspend fun setelanNotif(): Response<JsonObject>

    @PATCH("v1/notifikasi/setelan")
    suspend fun ubahSetelanNotif(@Body body: JsonObject): Response<JsonObject>

    // Pengaduan
    @GET("v1/pengaduan/kategori")
    suspend fun kategoriPengaduan(): Response<JsonElement>

    @GET("v1/pengaduan")
    suspend fun pengaduan(): Response<JsonObject>

    @POST("v1/pengaduan")
    suspend fun ajukanPengaduan(@Body body: PengaduanReq): Response<JsonObject>

    @GET("v1/pengaduan/{id}")
    suspend fun tiket(@Path("id") id: String): Response<TiketResp>

    @POST("v1/pengaduan/{id}/balas")
    suspend fun balasTiket(@Path("id") id: String, @Body body: BalasReq): Response<JsonObject>

    // Transfer
    @GET("v1/transfer/ketentuan")
    suspend fun ketentuan(): Response<KetentuanResp>

    /**
     * A null dari or sampai drops that parameter; with both null the request is plain
     * v1/transfer/ringkasan.
     */
    @GET("v1/transfer/ringkasan")
    suspend fun ringkasan(
        @Query("dari") dari: String?,
        @Query("sampai") sampai: String?,
    ): Response<RingkasanResp>

    /**
     * The same null rule applies to status, dari and sampai, while limit and offset are always
     * sent.
     */
    @GET("v1/transfer/batch")
    suspend fun daftarBatch(
        @Query("status") status: String?,
        @Query("dari") dari: String?,
        @Query("sampai") sampai: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): Response<DaftarBatchResp>

    @GET("v1/transfer/batch/{id}")
    suspend fun batch(@Path("id") id: String): Response<BatchDetail>

    /**
     * Returns a BatchDetail, the same type as batch(id), with AlasanReq as the body.
     */
    @POST("v1/transfer/batch/{id}/batal")
    suspend fun batalkan(@Path("id") id: String, @Body body: AlasanReq): Response<BatchDetail>

    @POST("v1/transfer/batch/{id}/simulasi-dana")
    suspend fun simulasiDana(@Path("id") id: String, @Body body: SimulasiDanaReq): Response<JsonObject>

    @GET("v1/transfer/bank")
    suspend fun bank(): Response<JsonElement>

    /**
     * The Idempotency-Key header takes the caller's value as given on each call.
     */
    @POST("v1/transfer/batch")
    suspend fun buatBatch(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: BuatBatchReq,
    ): Response<BatchDetail>

    /** Halaman situs publik (mis. `/status`), dibaca sebagai HTML. */
    @Headers("X-Tanpa-Auth: 1")
    @GET
    suspend fun halaman(@Url url: String): Response<ResponseBody>
}
