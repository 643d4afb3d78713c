/*
 * Loads the user's complaint ticket list on request and exposes it alongside a loading flag, the
 * repository's channel status and the site address.
 */
package id.valviren.co.feature.pengaduan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.data.RepositoriPengaduan
import id.valviren.co.core.data.RingkasTiket
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Daftar tiket aduan pengguna. */
@HiltViewModel
class DaftarTiketViewModel @Inject constructor(
    private val repo: RepositoriPengaduan,
    build: InfoBuild,
) : ViewModel() {

    /**
     * Stays null until muat first finishes, then holds the latest success or failure.
     */
    val ui = MutableStateFlow<Hasil<List<RingkasTiket>>?>(null)

    /** Status aktif kanal aduan dari repositori. */
    val kanalAktif: StateFlow<Boolean?> = repo.kanalAktif

    /** URL dasar situs tanpa garis miring di akhir. */
    val situs: String = build.situsUrl.trimEnd('/')

    val memuat = MutableStateFlow(false)

    /**
     * Each call launches a new load, and memuat returns to false only after repo.daftar returns.
     */
    fun muat() = viewModelScope.launch {
        memuat.value = true
        ui.value = repo.daftar()
        memuat.value = false
    }
}
