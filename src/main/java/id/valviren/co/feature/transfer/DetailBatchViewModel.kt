/*
 * Holds the screen state for one batch, chosen by the "id" saved-state argument, and keeps it
 * current by collecting the repository's status stream for that id. Cancel and simulated-funding
 * actions go through one wrapper that marks the state busy, runs the call, stores its outcome as a
 * message, then restarts the stream so it follows the changed batch.
 */
package id.valviren.co.feature.transfer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Detail satu batch beserta pemantauan statusnya.
 */
@HiltViewModel
class DetailBatchViewModel @Inject constructor(
    private val repo: RepositoriTransfer,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the argument is missing, so the ViewModel
     * fails at construction.
     */
    val id: String = checkNotNull(handle.get<String>("id"))

    private val _ui = MutableStateFlow(DetailUi())
    val ui = _ui.asStateFlow()

    /**
     * Kept so each restart cancels the previous collector before launching a new one.
     */
    private var pantau: Job? = null

    init {
        mulaiPantau()
    }

    fun mulaiPantau() {
        pantau?.cancel()
        pantau = viewModelScope.launch {
            // A successful emission clears any earlier stream error; a failure keeps the last
            // batch shown.
            repo.pantau(id).collect { h ->
                when (h) {
                    is Hasil.Ok -> _ui.update { it.copy(batch = h.data, galat = null) }
                    is Hasil.Gagal -> _ui.update { it.copy(galat = h.galat.pesan) }
                }
            }
        }
    }

    fun batalkan(alasan: String) = aksi {
        // A blank reason is replaced with the default text before it reaches the repository.
        when (val h = repo.batalkan(id, alasan.ifBlank { "Dibatalkan klien" })) {
            is Hasil.Ok -> _ui.update { it.copy(batch = h.data, pesan = "Batch dibatalkan") }
            is Hasil.Gagal -> _ui.update { it.copy(pesan = h.galat.pesan) }
        }
    }

    fun simulasiDana() = aksi {
        when (val h = repo.simulasiDana(id)) {
            is Hasil.Ok -> _ui.update { it.copy(pesan = "Dana simulasi dikirim") }
            is Hasil.Gagal -> _ui.update { it.copy(pesan = h.galat.pesan) }
        }
    }

    private fun aksi(blok: suspend () -> Unit) = viewModelScope.launch {
        // The old message is cleared at the start so only this action's outcome is shown.
        _ui.update { it.copy(sibuk = true, pesan = null) }
        blok()
        _ui.update { it.copy(sibuk = false) }
        mulaiPantau()
    }
}
