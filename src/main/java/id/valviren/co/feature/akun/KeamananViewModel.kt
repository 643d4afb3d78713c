package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.data.boolean
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.security.PinAplikasi
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** Keamanan: manajemen TOTP + ganti sandi + preferensi sesi + PIN. */
@HiltViewModel
class KeamananViewModel @Inject constructor(
    private val akun: RepositoriAkun,
    private val auth: RepositoriAuth,
    pref: PreferensiAplikasi,
    pin: PinAplikasi,
) : ViewModel() {
    private val _ui = MutableStateFlow(KeamananUi())
    val ui: StateFlow<KeamananUi> = _ui.asStateFlow()

    /** Preferensi sesi. */
    val kunciAktif: StateFlow<Boolean> = pref.kunciAktif
    val adaPin: StateFlow<Boolean> = pin.ada
    val tungguKunci: StateFlow<Int> = pref.tungguKunciDetik

    init {
        // Loads the TOTP status and device count once, when the view model is created.
        muat()
    }

    fun muat() = viewModelScope.launch {
        val meA = async { akun.saya() }
        // Both requests run concurrently. A failed call keeps the previous totpAktif or
        // perangkatAktif.
        val perA = async { akun.perangkat() }
        // /saya bisa terbungkus {user:{...}}; ambil isinya bila ada, selain itu pakai objek utuh.
        val user = (meA.await() as? Hasil.Ok)?.data?.let { it["user"] as? JsonObject ?: it }
        // Only devices whose revokedAt is null count as active. perA is awaited inside update, and
        // a rerun of the lambda gets the same result from the finished Deferred.
        _ui.update {
            it.copy(
                totpAktif = user?.boolean("totp_enabled") ?: it.totpAktif,
                perangkatAktif = (perA.await() as? Hasil.Ok)?.data?.items
                    ?.count { p -> p.revokedAt == null } ?: it.perangkatAktif,
            )
        }
    }

    /**
     * Wraps one action with the sibuk flag. The flag is cleared only after blok returns.
     */
    private fun aksi(blok: suspend () -> Unit): Job = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        blok()
        _ui.update { it.copy(sibuk = false) }
    }

    fun siapkan2fa() = aksi {
        when (val hasil = akun.siapkan2fa()) {
            is Hasil.Ok -> {
                val setup = bacaSetup2fa(hasil.data)
                // Beri tahu pengguna bila rahasia dan URI sama-sama kosong.
                _ui.update {
                    // snackbar is reset to null whenever the setup yields a secret or a URI.
                    it.copy(
                        setup = setup,
                        snackbar = if (setup.rahasia == null && setup.uri == null) {
                            "Rahasia 2FA tidak ditemukan di respons server. Hubungi dukungan."
                        } else null,
                    )
                }
            }
            is Hasil.Gagal -> _ui.update { it.copy(snackbar = hasil.galat.pesan) }
        }
    }

    /**
     * Drops only the setup data. totpAktif is left as it is.
     */
    fun batalSetup() = _ui.update { it.copy(setup = null) }

    fun aktifkan2fa(kode: String) = aksi {
        when (val hasil = akun.aktifkan2fa(kode)) {
            is Hasil.Ok -> _ui.update { it.copy(totpAktif = true, setup = null, snackbar = "Verifikasi dua langkah aktif") }
            is Hasil.Gagal -> _ui.update { it.copy(snackbar = hasil.galat.pesan) }
        }
    }

    fun matikan2fa(kode: String) = aksi {
        when (val hasil = akun.matikan2fa(kode)) {
            is Hasil.Ok -> _ui.update { it.copy(totpAktif = false, snackbar = "Verifikasi dua langkah dimatikan") }
            is Hasil.Gagal -> _ui.update { it.copy(snackbar = hasil.galat.pesan) }
        }
    }

    /** Ganti sandi; perangkat lain dikeluarkan oleh server. */
    fun gantiSandi(lama: String, baru: String) = aksi {
        // muat() runs after both success and failure and starts its own coroutine, so sibuk
        // is already false while the device count reloads.
        when (val hasil = auth.gantiSandi(lama, baru)) {
            is Hasil.Ok -> _ui.update {
                // sandiBerhasil dinaikkan sebagai penanda sukses bagi layar.
                it.copy(
                    galatSandi = null,
                    sandiBerhasil = it.sandiBerhasil + 1,
                    snackbar = "Kata sandi diganti. Perangkat lain dikeluarkan.",
                )
            }
            is Hasil.Gagal -> _ui.update { it.copy(galatSandi = hasil.galat.pesan) }
        }
        // Muat ulang karena jumlah perangkat aktif bisa berubah.
        muat()
    }

    /**
     * Clears snackbar once the screen has shown it, so the same message is not shown again.
     */
    fun snackbarTerbaca() = _ui.update { it.copy(snackbar = null) }
}
