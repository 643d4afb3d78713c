/*
 * Drives the complaint form through one state flow: categories load once at creation, field edits
 * replace the state, and each submit validates, sends a request, then records a ticket or an
 * error.
 */
package id.valviren.co.feature.pengaduan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriPengaduan
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PengaduanReq
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Layar aduan: pilih kategori, isi subjek dan pesan, lalu ajukan. */
@HiltViewModel
class AjukanViewModel @Inject constructor(
    private val repo: RepositoriPengaduan,
    handle: SavedStateHandle,
) : ViewModel() {

    /** Id batch transaksi yang dirujuk; null bila aduan umum. */
    val batchId: String? = handle["batchId"]

    private val _ui = MutableStateFlow(AjukanUi())
    val ui: StateFlow<AjukanUi> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            val h = repo.kategori()
            // On failure the category list stays empty and no error is shown.
            if (h is Hasil.Ok) {
                _ui.update {
                    // An earlier user choice is kept; otherwise the "transaksi" category is
                    // preselected only when batchId is set, else dipilih stays null.
                    it.copy(
                        kategori = h.data,
                        dipilih = it.dipilih ?: h.data.firstOrNull { k ->
                            batchId != null && k.kode == "transaksi"
                        }?.kode,
                    )
                }
            }
        }
    }

    /**
     * The transform runs inside update, so concurrent changes to the state are not lost.
     */
    fun ubah(f: (AjukanUi) -> AjukanUi) = _ui.update(f)

    fun kirim() = viewModelScope.launch {
        // Validation and the request both use this snapshot, so edits made while the request runs
        // are not sent.
        val s = _ui.value
        // coba is set before validation, so it stays true even when the check below stops the
        // submit.
        _ui.update { it.copy(coba = true) }
        val (gs, gi) = galatAjukan(s.subjek, s.isi)
        // A field error ends the submit without changing memuat or galat.
        if (gs != null || gi != null) return@launch

        // Any previous error is cleared before the request starts.
        _ui.update { it.copy(memuat = true, galat = null) }
        val h = repo.ajukan(
            PengaduanReq(
                s.dipilih,
                s.subjek.trim(),
                s.isi.trim(),
                batchId,
            )
        )
        _ui.update {
            when (h) {
                is Hasil.Ok -> it.copy(memuat = false, tiketBaru = h.data, selesai = true)
                is Hasil.Gagal -> it.copy(memuat = false, galat = h.galat.pesan)
            }
        }
    }
}
