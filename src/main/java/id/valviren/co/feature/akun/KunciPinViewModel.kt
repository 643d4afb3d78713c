/*
 * Runs the keypad flow for turning the app PIN lock on, changing the PIN or turning it off, with
 * all screen state in one KunciPinUi state flow. Starting a flow sets its stage and goal, each key
 * press adds a digit, and once PANJANG_PIN digits are entered lanjut launches a coroutine that
 * checks, validates or confirms the entry according to the stage. A newly chosen PIN is held in a
 * private field until the repeat stage matches it. Wait time and biometric unlock are written
 * straight to preferences, and snackbar text stays in state until it is marked read.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.security.HasilPin
import id.valviren.co.core.security.PANJANG_PIN
import id.valviren.co.core.security.PinAplikasi
import id.valviren.co.core.security.validasiPin
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class KunciPinViewModel @Inject constructor(
    private val pin: PinAplikasi,
    private val pref: PreferensiAplikasi,
    private val auth: RepositoriAuth
) : ViewModel() {

    val adaPin = pin.ada
    val kunciAktif = pref.kunciAktif
    val tunggu = pref.tungguKunciDetik
    val biometrik = pref.biometrikKunci

    private val _ui = MutableStateFlow(KunciPinUi())
    val ui = _ui.asStateFlow()

    /**
     * Holds the first entry from the BUAT stage; it is cleared on every start, cancel, mismatch
     * and save, so an old entry never carries into a later flow.
     */
    private var pinBaru: String? = null

    /** Mulai alur aktifkan / ganti / matikan PIN. */
    fun mulaiAktifkan() = mulai(TahapPin.BUAT, TujuanPin.AKTIFKAN)
    /**
     * Changing and turning off both start at VERIFIKASI, so the current PIN must pass first; only
     * turning on skips straight to BUAT.
     */
    fun mulaiUbah() = mulai(TahapPin.VERIFIKASI, TujuanPin.UBAH)
    fun mulaiMatikan() = mulai(TahapPin.VERIFIKASI, TujuanPin.MATIKAN)

    private fun mulai(tahap: TahapPin, tujuan: TujuanPin) {
        pinBaru = null
        _ui.value = KunciPinUi(tahap = tahap, tujuan = tujuan)
    }

    fun batal() {
        pinBaru = null
        // Reset ke keadaan awal, snackbar yang belum terbaca dipertahankan
        _ui.update { KunciPinUi(snackbar = it.snackbar) }
    }

    fun tekan(c: Char) {
        val s = _ui.value
        // Presses are ignored while a check is running or once the entry is full.
        if (s.memproses || s.isian.length >= PANJANG_PIN) return
        val baru = s.isian + c
        _ui.update { it.copy(isian = baru, galat = false) }
        // Reaching exactly PANJANG_PIN digits starts processing, with no separate confirm key.
        if (baru.length == PANJANG_PIN) lanjut(baru)
    }

    fun hapus() {
        _ui.update { if (!it.memproses) it.copy(isian = it.isian.dropLast(1), galat = false) else it }
    }

    /**
     * Clears the entry, flags the error and raises getar by one (2 becomes 3), so each failure is
     * a new value even when the message repeats; the stage stays the same unless one is given.
     */
    private fun salah(pesan: String, tahap: TahapPin = _ui.value.tahap) {
        _ui.update {
            it.copy(tahap = tahap, isian = "", galat = true, getar = it.getar + 1, pesan = pesan, memproses = false)
        }
    }

    private fun lanjut(isian: String) = viewModelScope.launch {
        // Snapshot taken at launch; tujuan is read from it later even after the state has changed.
        val s = _ui.value
        when (s.tahap) {
            TahapPin.VERIFIKASI -> {
                _ui.update { it.copy(memproses = true) }
                when (val h = pin.periksa(isian)) {
                    HasilPin.Benar -> when (s.tujuan) {
                        TujuanPin.UBAH -> _ui.update {
                            // verifikasi lolos → minta PIN baru
                            it.copy(tahap = TahapPin.BUAT, isian = "", pesan = null, memproses = false)
                        }
                        else -> {
                            // A correct PIN for any goal but UBAH deletes the PIN, turns off the
                            // lock and biometric unlock, then resets the state to a snackbar only.
                            pin.hapus()
                            pref.setKunciAktif(false)
                            pref.setBiometrikKunci(false)
                            _ui.value = KunciPinUi(
                                snackbar = "Kunci aplikasi dimatikan dan PIN dihapus"
                            )
                        }
                    }
                    is HasilPin.Salah -> salah(
                        if (h.jedaSampaiMs != null) "PIN salah. Tunggu sebentar sebelum mencoba lagi."
                        else "PIN salah. ${h.sisa} percobaan lagi sebelum keluar otomatis."
                    )
                    is HasilPin.Jeda -> salah("Terlalu banyak percobaan. Coba lagi nanti.")
                    HasilPin.HarusKeluar -> {
                        // The state is not reset here, so memproses stays true.
                        auth.keluar()
                    }
                }
            }
            TahapPin.BUAT -> {
                // validasiPin gives an error message, or null when the entry is acceptable.
                val err = validasiPin(isian)
                if (err != null) {
                    salah(err)
                } else {
                    pinBaru = isian
                    _ui.update { it.copy(tahap = TahapPin.ULANGI, isian = "", galat = false, pesan = null) }
                }
            }
            TahapPin.ULANGI -> {
                if (isian != pinBaru) {
                    // A mismatch drops the first entry and goes back to BUAT, so both entries must
                    // be made again.
                    pinBaru = null
                    salah("PIN tidak sama. Buat ulang PIN baru.", TahapPin.BUAT)
                } else {
                    // Blocks key input while the new PIN is saved.
                    _ui.update { it.copy(memproses = true) }
                    pin.atur(isian)
                    pinBaru = null
                    pref.setKunciAktif(true)
                    // Replacing the whole state ends the flow; the message depends on the goal
                    // captured at launch.
                    _ui.value = KunciPinUi(
                        snackbar = if (s.tujuan == TujuanPin.UBAH) "PIN aplikasi diganti" else "Kunci aplikasi aktif"
                    )
                }
            }
            // RINGKASAN has no keypad action.
            TahapPin.RINGKASAN -> Unit
        }
    }

    fun setTunggu(d: Int) = viewModelScope.launch { pref.setTungguKunci(d) }

    fun setBiometrik(aktif: Boolean) = viewModelScope.launch {
        pref.setBiometrikKunci(aktif)
        _ui.update { it.copy(snackbar = if (aktif) "Sidik jari/wajah dapat membuka kunci" else "Buka kunci hanya dengan PIN") }
    }

    /**
     * Clears the shown snackbar, so the text that batal keeps does not appear again.
     */
    fun snackbarTerbaca() = _ui.update { it.copy(snackbar = null) }
}
