/*
 * Keeps the device-list screen state in one StateFlow and changes it only through repository
 * calls. The list starts loading when the ViewModel is created. Each sign-out action sets sibuk,
 * stores a snackbar message from the result and then reloads the list with muat. The UI should
 * call snackbarTerbaca once the message has been shown.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PerangkatDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PerangkatViewModel @Inject constructor(
    private val repo: RepositoriAkun,
) : ViewModel() {

    private val _ui = MutableStateFlow(PerangkatUi())
    val ui = _ui.asStateFlow()

    init { muat() }

    fun muat() = viewModelScope.launch {
        _ui.update { it.copy(memuat = true) }
        // Both branches clear memuat; on failure the previous items are kept.
        when (val h = repo.perangkat()) {
            is Hasil.Ok -> _ui.update { it.copy(items = h.data.items, galat = null, memuat = false) }
            is Hasil.Gagal -> _ui.update { it.copy(galat = h.galat.pesan, memuat = false) }
        }
    }

    /** Keluarkan satu perangkat lalu muat ulang daftar. */
    fun keluarkan(d: PerangkatDto) = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        val h = repo.keluarkanPerangkat(d.uuid)
        _ui.update {
            it.copy(
                sibuk = false,
                snackbar = if (h is Hasil.Gagal) h.galat.pesan
                else "${tampilanPerangkat(d).judul} dikeluarkan",
            )
        }
        // muat starts its own coroutine and isn't awaited; the list reload begins only after the
        // snackbar has been set.
        muat()
    }

    /** Keluarkan semua perangkat aktif lain. */
    fun keluarkanSemuaLain() = viewModelScope.launch {
        // This list is read once, before any request, so state changes during the loop don't
        // change which devices are targeted.
        val target = _ui.value.aktifLain
        _ui.update { it.copy(sibuk = true) }
        // Requests run one after another and only Ok results are counted; for example, 3 targets
        // with one failure gives 2.
        val berhasil = target.count { repo.keluarkanPerangkat(it.uuid) is Hasil.Ok }
        _ui.update {
            it.copy(
                sibuk = false,
                snackbar = if (berhasil == target.size) "$berhasil perangkat lain dikeluarkan"
                else "$berhasil dari ${target.size} perangkat dikeluarkan; coba lagi untuk sisanya",
            )
        }
        muat()
    }

    fun snackbarTerbaca() = _ui.update { it.copy(snackbar = null) }
}
