/*
 * Runs the sign-up and forgot-password forms over one FormUi state: field edits and the captcha
 * answer go into it, and each submit sends the current captcha token with that answer. A captcha
 * loads when the view model is created, and kirim wraps both submits, setting memuat, then storing
 * the success text or showing an error and fetching a new captcha.
 */
package id.valviren.co.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.data.teks
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.CaptchaResp
import id.valviren.co.core.network.dto.DaftarReq
import id.valviren.co.core.network.dto.LupaSandiReq
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel terpadu untuk DAFTAR & LUPA SANDI: keduanya mengikuti pola
 * "captcha-sebelum-submit" yang sama. Membuka layar otomatis mengambil captcha;
 * bila submit gagal, captcha baru dimuat.
 */
@HiltViewModel
class FormAuthViewModel @Inject constructor(
    private val repo: RepositoriAuth,
) : ViewModel() {

    /**
     * Only this class writes the state, and each change goes through update with a copy, so the
     * screen always gets whole snapshots.
     */
    private val _ui = MutableStateFlow(FormUi())
    val ui: StateFlow<FormUi> = _ui.asStateFlow()

    init { muatCaptcha() }

    /**
     * A repeated key replaces its earlier value: isi("email","a") then isi("email","b") leaves
     * "b".
     */
    fun isi(k: String, v: String) = _ui.update { it.copy(nilai = it.nilai + (k to v)) }
    fun jawab(v: String) = _ui.update { it.copy(jawaban = v) }

    /**
     * On success, jawaban is cleared so an old answer is not sent with the new token; neither
     * branch resets galat, so a submit error stays visible after the reload.
     */
    fun muatCaptcha() = viewModelScope.launch {
        when (val h = repo.captcha()) {
            is Hasil.Ok -> _ui.update { it.copy(captcha = h.data, jawaban = "") }
            is Hasil.Gagal -> _ui.update { it.copy(galat = h.galat.pesan) }
        }
    }

    fun daftar() = kirim { f, c ->
        val h = repo.daftar(
            DaftarReq(
                email = f["email"].trim().lowercase(),
                password = f["sandi"],
                fullName = f["nama"].trim(),
                businessName = f["usaha"].trim(),
                phone = f["telepon"].trim().ifBlank { null },
                captchaToken = c.token,
                captchaAnswer = f.jawaban.trim(),
            ),
        )
        if (h is Hasil.Ok) {
            Hasil.Ok(h.data.teks("message", "pesan") ?: "Pendaftaran terkirim. Periksa email Anda untuk verifikasi.")
        } else {
            // The failure is returned unchanged so kirim can map and show it.
            h as Hasil.Gagal
        }
    }

    fun lupaSandi() = kirim { f, c ->
        val h = repo.lupaSandi(
            LupaSandiReq(
                email = f["email"].trim().lowercase(),
                captchaToken = c.token,
                captchaAnswer = f.jawaban.trim(),
            ),
        )
        if (h is Hasil.Ok) {
            Hasil.Ok(h.data.teks("message", "pesan") ?: "Bila email terdaftar, tautan atur ulang sandi sudah dikirim.")
        } else {
            h as Hasil.Gagal
        }
    }

    /** Kirim + tampilkan sukses, atau tampilkan galat + muat captcha segar. */
    private fun kirim(aksi: suspend (FormUi, CaptchaResp) -> Hasil<String>): Job =
        viewModelScope.launch {
            val f = _ui.value
            // With no captcha loaded, the submit returns silently before memuat is set; f is read
            // once here, so edits made after this point are not sent.
            val c = f.captcha ?: return@launch
            _ui.update { it.copy(memuat = true, galat = null) }
            when (val h = aksi(f, c)) {
                is Hasil.Ok -> _ui.update { it.copy(memuat = false, sukses = h.data) }
                is Hasil.Gagal -> {
                    // CAPTCHA_INVALID → pesan yang lebih jelas untuk pengguna.
                    val pesan = if (h.galat.pesan == "CAPTCHA_INVALID" || h.galat.kodeBisnis == "CAPTCHA_INVALID") "Jawaban gambar salah. Coba gambar baru." else h.galat.pesan
                    _ui.update { it.copy(memuat = false, galat = pesan) }
                    // This load runs in its own coroutine, so memuat is already false while the
                    // new image is being fetched.
                    muatCaptcha() // captcha baru untuk percobaan berikutnya
                }
            }
        }
}
