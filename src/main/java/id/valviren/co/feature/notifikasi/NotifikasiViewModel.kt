/*
 * Keeps the notification screen's state in one StateFlow and updates it from the repository in
 * viewModelScope coroutines. muat fetches the list and the unread count. baca and bacaSemua mark
 * notifications read, then call muat so the list is refreshed. Settings are loaded and changed
 * separately, and each success replaces setelan with what the repository returns.
 */
package id.valviren.co.feature.notifikasi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriNotifikasi
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@HiltViewModel
class NotifikasiViewModel @Inject constructor(private val repo: RepositoriNotifikasi) : ViewModel() {

    private val _ui = MutableStateFlow(NotifUi())
    val ui: StateFlow<NotifUi> = _ui.asStateFlow()

    fun muat() = viewModelScope.launch {
        // Sets the loading flag and clears any old error before the request, so a stale message is
        // not shown during the reload.
        _ui.update { it.copy(memuat = true, galat = null) }
        when (val h = repo.daftar()) {
            is Hasil.Ok -> _ui.update { it.copy(items = h.data.items, belumDibaca = h.data.belumDibaca, memuat = false) }
            is Hasil.Gagal -> _ui.update { it.copy(memuat = false, galat = h.galat.pesan) }
        }
    }

    /**
     * muat runs only after tandaiDibaca returns, and it runs whatever that call's result was.
     */
    fun baca(uuid: String) = viewModelScope.launch { repo.tandaiDibaca(uuid); muat() }

    /** Tandai semua notifikasi dibaca (uuid null), lalu muat ulang. */
    fun bacaSemua() = viewModelScope.launch { repo.tandaiDibaca(null); muat() }

    // A failed settings load is ignored; the current settings stay.
    fun muatSetelan() = viewModelScope.launch {
        when (val h = repo.setelan()) { is Hasil.Ok -> _ui.update { it.copy(setelan = h.data) }; else -> Unit }
    }

    fun ubahSetelan(kunci: String, nilai: Boolean) = viewModelScope.launch {
        val isi = JsonObject(mapOf(kunci to JsonPrimitive(nilai)))
        when (val h = repo.ubahSetelan(isi)) {
            is Hasil.Ok -> _ui.update { it.copy(setelan = h.data) }
            is Hasil.Gagal -> _ui.update { it.copy(galat = h.galat.pesan) }
        }
    }
}
