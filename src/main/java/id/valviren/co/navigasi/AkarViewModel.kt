package id.valviren.co.navigasi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.common.StatusGlobal
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.security.KunciAplikasi
import id.valviren.co.core.security.SesiToken
import id.valviren.co.core.security.StatusSesi
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Status aplikasi tingkat-akar (Hilt @HiltViewModel).
 *
 * Mengumpulkan: status-sesi (dari SesiToken), lingkungan,
 * status [PeristiwaAplikasi], flag sambutan, dan flag kunci layar.
 */
@HiltViewModel
class AkarViewModel @Inject constructor(
  sesi: SesiToken,
  private val pref: PreferensiAplikasi,
  private val peristiwa: PeristiwaAplikasi,
  private val auth: RepositoriAuth,
  private val kunci: KunciAplikasi,
) : ViewModel() {

  /** Kunci layar aplikasi. True saat kunci harus muncul. */
  val terkunci: StateFlow<Boolean> = kunci.terkunci

  val sesi: StateFlow<StatusSesi> = sesi.status
  val lingkungan: StateFlow<Lingkungan> = pref.lingkunganFlow

  /** Status peristiwa global aplikasi. */
  val global: StateFlow<StatusGlobal> = peristiwa.status

  /** True setelah sambutan selesai. */
  val sambutanSelesai: StateFlow<Boolean> = pref.sambutanSelesai

  private val _siap = MutableStateFlow(false)
  /** True setelah cek-versi selesai atau melewati batas waktu. */
  val siap: StateFlow<Boolean> = _siap.asStateFlow()

  init {
    viewModelScope.launch {
      // Batas waktu 2,5 detik; siap tetap diset walau cek-versi belum selesai.
      withTimeoutOrNull(2_500) { auth.cekVersi() }
      // Reached on completion and on timeout (withTimeoutOrNull returns null), so a slow version
      // check cannot hold siap false.
      _siap.value = true
    }
    // Sambutan dilewati bila sesi sudah masuk.
    viewModelScope.launch {
      // Reads current values once at construction; a later sign-in does not finish the welcome
      // from here.
      if (sesi.status.value is StatusSesi.Masuk && !pref.sambutanSelesai.value) {
        pref.selesaikanSambutan()
      }
    }
  }

  /**
   * Returns the Job so a caller can await the preference write.
   */
  fun selesaikanSambutan(): Job = viewModelScope.launch { pref.selesaikanSambutan() }
  fun tutupSaran() { peristiwa.tutupSaran() }
  fun bukaKunci() { kunci.buka() }
  /** "Keluar" dari layar kunci = logout sesungguhnya, lalu kunci dibuka. */
  fun keluarDariKunci() = viewModelScope.launch {
    // If keluar throws, buka is skipped and the lock screen stays shown.
    auth.keluar()
    kunci.buka()
  }
}
