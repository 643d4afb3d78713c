/*
 * Wraps the authentication endpoints, sending each through panggil with the shared Json so every
 * call returns a Hasil instead of throwing. A successful login stores the session tokens and
 * records which account owns the local data, clearing cached account data when a different account
 * signs in, and then registers for push. The version check forwards update and maintenance state
 * to the app events. Logout first tells the server, then clears the session, caches, push token,
 * PIN and lock settings on the device.
 */
package id.valviren.co.core.data

import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.CaptchaResp
import id.valviren.co.core.network.dto.DaftarReq
import id.valviren.co.core.network.dto.GantiSandiReq
import id.valviren.co.core.network.dto.LoginReq
import id.valviren.co.core.network.dto.LoginResp
import id.valviren.co.core.network.dto.LupaSandiReq
import id.valviren.co.core.network.dto.VersiResp
import id.valviren.co.core.network.panggil
import id.valviren.co.core.security.PinAplikasi
import id.valviren.co.core.security.SesiToken
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Autentikasi: versi, captcha, masuk, daftar, lupa sandi, ganti sandi, keluar.
 */
@Singleton
class RepositoriAuth @Inject constructor(
    private val api: ValviRenApi,
    private val sesi: SesiToken,
    private val pref: PreferensiAplikasi,
    private val peristiwa: PeristiwaAplikasi,
    private val push: PendaftarPush,
    private val build: InfoBuild,
    private val json: Json,
    private val cache: RepositoriCache,
    private val pin: PinAplikasi,
) {
    val lingkungan: StateFlow<Lingkungan> get() = pref.lingkunganFlow

    suspend fun setLingkungan(l: Lingkungan) {
        pref.setLingkungan(l)
    }

    /** Cek versi: wajib perbarui, saran perbarui, dan status pemeliharaan diteruskan ke peristiwa aplikasi. */
    suspend fun cekVersi(): Hasil<VersiResp> =
        panggil(json) { api.versi(build.versionCode) }.also { hasil ->
            if (hasil is Hasil.Ok) {
                val v = hasil.data
                // Only one update event is sent: a mandatory update takes precedence over a
                // suggested one, and if neither flag is set no update event is sent.
                when {
                    v.wajibPerbarui -> peristiwa.wajibPerbarui(
                        v.pesanWajib ?: "Versi aplikasi ini sudah tidak didukung.", v.urlToko
                    )
                    v.saranPerbarui -> peristiwa.saranPerbarui(v.namaTerbaru, v.urlToko)
                }
                // Maintenance state is reported on every successful check, so a false flag emits
                // layananPulih and lifts an earlier hold.
                if (v.pemeliharaan)
                    peristiwa.layananTertahan("Sistem sedang dalam pemeliharaan. Transfer baru ditahan sementara.")
                else peristiwa.layananPulih()
            }
        }

    suspend fun captcha(): Hasil<CaptchaResp> = panggil(json) { api.captcha() }

    suspend fun masuk(
        email: String,
        sandi: String,
        captchaToken: String,
        jawaban: String,
        totp: String?,
    ): Hasil<LoginResp> {
        val hasil = panggil(json) {
            api.login(
                LoginReq(
                    email.trim().lowercase(),
                    sandi,
                    captchaToken,
                    jawaban.trim(),
                    totp?.ifBlank { null },
                    true,
                ),
            )
        }
        if (hasil is Hasil.Ok) {
            // Akun berbeda dari data yang tersimpan → bersihkan cache lokal agar tidak bocor.
            val uuidBaru = hasil.data.user?.uuid?.takeIf { it.isNotBlank() }
            val pemilikLama = pref.pemilikDataLokal()
            // The cache is wiped only when both owners are known and differ. For example, stored
            // "u1" and new "u2" clears it, while a first login with no stored owner keeps it. A
            // blank or missing uuid leaves the stored owner unchanged.
            if (pemilikLama != null && uuidBaru != null && pemilikLama != uuidBaru) {
                cache.hapusDataAkun()
            }
            uuidBaru?.let { pref.setPemilikDataLokal(it) }
            // Push registration runs only after the new tokens are stored.
            sesi.simpan(hasil.data.accessToken, hasil.data.refreshToken)
            push.daftarkanBilaAda()
        }
        return hasil
    }

    suspend fun daftar(req: DaftarReq): Hasil<JsonObject> = panggil(json) { api.daftar(req) }

    suspend fun lupaSandi(req: LupaSandiReq): Hasil<JsonObject> =
        panggil(json) { api.lupaSandi(req) }

    suspend fun gantiSandi(lama: String, baru: String): Hasil<JsonObject> {
        val hasil = panggil(json) { api.gantiSandi(GantiSandiReq(lama, baru)) }
        // Tokens are replaced only when the response carries an access_token; the refresh token
        // may be absent and is passed on as null.
        if (hasil is Hasil.Ok) {
            teks(hasil.data, "access_token")?.let {
                sesi.simpan(it, teks(hasil.data, "refresh_token"))
            }
        }
        return hasil
    }

    suspend fun keluar() {
        // The results of both server calls are ignored, so logout goes on even when the network
        // fails; they run before the local session is cleared.
        panggil(json) { api.hapusTokenPush() }
        panggil(json) { api.logout() }
        sesi.hapusSemua("Anda sudah keluar.")
        // Data lokal dibersihkan best-effort: kegagalan salah satunya TIDAK boleh
        // membatalkan keluarnya pengguna.
        runCatching { cache.hapusDataAkun() }
        runCatching { push.hapusTokenLokal() }
        runCatching { pin.hapus() }
        // These preference resets are not wrapped in runCatching and run after the best-effort
        // clean-up; clearing the owner means the next login starts with no recorded owner.
        pref.setKunciAktif(false)
        pref.setBiometrikKunci(false)
        pref.setPemilikDataLokal(null)
    }
}
