/*
 * Holds the lock-screen state in one KunciUi flow and updates it from digit, delete and biometric
 * calls. tekan builds the entry and, once it reaches PANJANG_PIN characters, launches periksa.
 * periksa asks PinAplikasi and maps each HasilPin case onto the state. Digit presses are ignored
 * while memeriksa or jedaSampaiMs is set. jedaSelesai lifts the pause, and selesaiDiproses resets
 * the rest.
 */
package id.valviren.co.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.security.HasilPin
import id.valviren.co.core.security.PANJANG_PIN
import id.valviren.co.core.security.PinAplikasi
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Mengelola layar Kunci Aplikasi. Memvalidasi PIN via [PinAplikasi], pemeriksaan
 * otomatis saat 5 angka lengkap, jeda coba lagi, dan auto-keluar
 * setelah melewati batas kegagalan.
 */
@HiltViewModel
class KunciViewModel @Inject constructor(
    private val pin: PinAplikasi,
    pref: PreferensiAplikasi,
) : ViewModel() {

    private val _ui = MutableStateFlow(KunciUi())
    val ui: StateFlow<KunciUi> = _ui.asStateFlow()

    val biometrik: StateFlow<Boolean> = pref.biometrikKunci

    init {
        // Pulihkan status jeda bila aplikasi dibuka lagi saat masih terjeda.
        viewModelScope.launch {
            // Restores a pause deadline already stored by PinAplikasi, and a null result leaves
            // the default state.
            pin.jedaSampai()?.let { _ui.update { u -> u.copy(pesan = null, jedaSampaiMs = it) } }
        }
    }

    fun tekan(c: Char) {
        val s = _ui.value
        if (s.memeriksa || s.jedaSampaiMs != null) return
        if (s.isian.length >= PANJANG_PIN) return
        val baru = s.isian + c
        // The previous message stays until the first digit of a new entry, so after a wrong PIN,
        // typing '1' gives length 1 and clears it.
        _ui.update { it.copy(isian = baru, pesan = if (baru.length == 1) null else it.pesan, galat = false) }
        // Periksa otomatis begitu 5 angka lengkap.
        if (baru.length == PANJANG_PIN) periksa(baru)
    }

    fun hapus() {
        // Deleting is ignored while a check runs, and on an empty entry dropLast leaves it empty.
        _ui.update { if (it.memeriksa) it else it.copy(isian = it.isian.dropLast(1), galat = false) }
    }

    private fun periksa(isian: String): Job =
        viewModelScope.launch {
            _ui.update { it.copy(memeriksa = true) }
            when (val h = pin.periksa(isian)) {
                HasilPin.Benar ->
                    _ui.update { it.copy(memeriksa = false, terbuka = true) }
                is HasilPin.Salah -> _ui.update {
                    // getar grows on every wrong PIN so each new state differs from the last and
                    // the shake can repeat. With sisa 3 the message names 3 attempts, and above 5
                    // it is generic.
                    it.copy(
                        isian = "",
                        memeriksa = false,
                        galat = true,
                        getar = it.getar + 1,
                        pesan = if (h.sisa <= 5) "PIN salah. ${h.sisa} percobaan lagi sebelum keluar otomatis." else "PIN salah. Coba lagi.",
                        jedaSampaiMs = h.jedaSampaiMs,
                    )
                }
                is HasilPin.Jeda -> _ui.update {
                    it.copy(isian = "", memeriksa = false, jedaSampaiMs = h.sampaiMs)
                }
                HasilPin.HarusKeluar ->
                    _ui.update { it.copy(isian = "", memeriksa = false, harusKeluar = true) }
            }
        }

    /** Panggil saat waktu jeda habis: buka kembali tombol angka. */
    fun jedaSelesai() {
        _ui.update { it.copy(jedaSampaiMs = null, galat = false) }
    }

    fun selesaiDiproses() {
        // Resets to a fresh state but keeps the pause deadline, so an active pause survives the
        // reset.
        _ui.update { KunciUi(jedaSampaiMs = it.jedaSampaiMs) }
    }

    fun bukaBiometrik() {
        _ui.update { it.copy(terbuka = true) }
    }
}
