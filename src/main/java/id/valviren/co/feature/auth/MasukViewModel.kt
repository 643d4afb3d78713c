/*
 * Drives the login screen through one StateFlow of MasukUi, which ubah, muatCaptcha and masuk
 * update. A captcha is fetched at construction. masuk sends the form with that captcha's token
 * and, on failure, maps the error to a message, may turn on the 2FA field, and fetches a new
 * captcha.
 */
package id.valviren.co.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MasukViewModel @Inject constructor(private val repo: RepositoriAuth) : ViewModel() {
    private val _ui = MutableStateFlow(MasukUi())
    val ui: StateFlow<MasukUi> = _ui.asStateFlow()
    val lingkungan: StateFlow<Lingkungan> = repo.lingkungan

    init { muatCaptcha() }

    fun ubah(f: (MasukUi) -> MasukUi) = _ui.update(f)
    fun setLingkungan(l: Lingkungan): Job = viewModelScope.launch { repo.setLingkungan(l) }

    /** Dipanggil saat layar dibuka dan setelah masuk gagal; jawaban lama dikosongkan. */
    fun muatCaptcha(): Job = viewModelScope.launch {
        when (val h = repo.captcha()) {
            is Hasil.Ok    -> _ui.update { it.copy(captcha = h.data, jawaban = "") }
            is Hasil.Gagal -> _ui.update { it.copy(galat = h.galat.pesan) }
        }
    }

    fun masuk(): Job = viewModelScope.launch {
        val s = _ui.value
        // With no captcha loaded, masuk returns silently and shows no error.
        val cap = s.captcha ?: return@launch
        if (s.email.isBlank() || s.sandi.isBlank() || s.jawaban.isBlank()) {
            _ui.update { it.copy(galat = "Isi email, kata sandi, dan jawaban gambar.") }
            return@launch
        }
        _ui.update { it.copy(memuat = true, galat = null) }
        // The 2FA code is sent only after the field has been requested; before that, null is
        // passed.
        when (val h = repo.masuk(s.email, s.sandi, cap.token, s.jawaban, if (s.minta2fa) s.kode2fa else null)) {
            is Hasil.Ok -> _ui.update { it.copy(memuat = false, sandi = "") }
            is Hasil.Gagal -> {
                val g = h.galat
                // A 2FA prompt is inferred only from a 401 whose message mentions 2FA while no
                // code was typed, so a wrong code is not read as a new prompt.
                val perluMfa = g.http == 401 && g.pesan.contains("2FA", ignoreCase = true) && s.kode2fa.isBlank()
                // minta2fa is OR-ed, so once on the 2FA field stays on.
                _ui.update {
                    it.copy(
                        memuat = false,
                        minta2fa = it.minta2fa || perluMfa,
                        galat = when {
                            perluMfa -> "Akun ini memakai verifikasi dua langkah. Isi kode 2FA lalu masuk lagi."
                            g.pesan == "CAPTCHA_INVALID" || g.kodeBisnis == "CAPTCHA_INVALID" ->
                                "Jawaban gambar salah atau kedaluwarsa. Coba gambar baru."
                            // A missing retry-after value falls back to 60, giving "dalam 60
                            // detik".
                            g.http == 429 -> "Terlalu banyak percobaan. Coba lagi dalam ${g.retryAfterDetik ?: 60} detik."
                            else -> g.pesan
                        },
                    )
                }
                // Each failure fetches a fresh captcha as a separate job.
                muatCaptcha()
            }
        }
    }
}
