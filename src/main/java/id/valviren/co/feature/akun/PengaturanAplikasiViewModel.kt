/*
 * Holds the app-settings screen state: theme, PIN lock, lock delay and environment are passed
 * straight through from the preference and PIN stores, while cache size and a one-shot message are
 * kept here. Each setter launches a coroutine in viewModelScope and returns its Job, so a caller
 * can wait for it. Clearing the cache posts a message with the freed amount, then recomputes the
 * size.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.common.Tema
import id.valviren.co.core.data.RepositoriCache
import id.valviren.co.core.data.ukuranBerkas
import id.valviren.co.core.security.PinAplikasi
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Pengaturan aplikasi: tema, kunci-PIN, ukuran & hapus cache. */
@HiltViewModel
class PengaturanAplikasiViewModel @Inject constructor(
    private val pref: PreferensiAplikasi,
    pin: PinAplikasi,
    private val cache: RepositoriCache,
    val build: InfoBuild,
) : ViewModel() {

    /**
     * These flows are exposed as given by pref and pin, so changes saved elsewhere show up here
     * too.
     */
    val tema: StateFlow<Tema> = pref.tema
    val kunciAktif: StateFlow<Boolean> = pref.kunciAktif
    val adaPin: StateFlow<Boolean> = pin.ada
    val tungguKunci: StateFlow<Int> = pref.tungguKunciDetik
    val lingkungan: StateFlow<Lingkungan> = pref.lingkunganFlow

    /**
     * Null means the size has not been computed yet, which is the case until the first hitungCache
     * finishes.
     */
    private val _ukuranCache = MutableStateFlow<Long?>(null)
    val ukuranCache: StateFlow<Long?> = _ukuranCache.asStateFlow()
    /**
     * A one-shot message: the UI shows it, then calls pesanTerbaca to reset it to null.
     */
    private val _pesan = MutableStateFlow<String?>(null)
    val pesan: StateFlow<String?> = _pesan.asStateFlow()

    /**
     * Starts the size computation at construction so ukuranCache fills without any UI call.
     */
    init { hitungCache() }
    fun hitungCache(): Job = viewModelScope.launch { _ukuranCache.value = cache.ukuran() }

    fun setTema(t: Tema): Job = viewModelScope.launch { pref.setTema(t) }
    fun setKunci(aktif: Boolean): Job =
        viewModelScope.launch {
            pref.setKunciAktif(aktif)
            // The message is set only after the preference write call has returned.
            _pesan.value = if (aktif) "Kunci aplikasi aktif" else "Kunci aplikasi dimatikan"
        }
    fun setTunggu(detik: Int): Job = viewModelScope.launch { pref.setTungguKunci(detik) }

    fun hapusCache(): Job =
        viewModelScope.launch {
            val bebas = cache.hapus()
            // The value returned by hapus is formatted with ukuranBerkas for display.
            _pesan.value = "Cache dihapus (${ukuranBerkas(bebas)} dibebaskan)"
            // This launches a separate coroutine, so ukuranCache may update after the message
            // appears.
            hitungCache()
        }

    fun pesanTerbaca() { _pesan.value = null }
}
