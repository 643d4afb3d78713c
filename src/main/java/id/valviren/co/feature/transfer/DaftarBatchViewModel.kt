/*
 * Holds the state for a paged list of transfer batches, filtered by status and date range. muat
 * starts again at offset 0 and replaces the items. muatLagi appends the next page, using the
 * current item count as its offset. Both write to one MutableStateFlow, which is exposed read-only
 * as ui. setRentang and hapusFilter change that state first and then call muat, so the reload sees
 * the new filter.
 */
package id.valviren.co.feature.transfer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.StatusGlobal
import id.valviren.co.core.data.DrafBatch
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Daftar transfer (batch) dengan offset pagination + filter status. */
@HiltViewModel
class DaftarBatchViewModel @Inject constructor(
    private val repo: RepositoriTransfer,
    peristiwa: PeristiwaAplikasi,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The starting status comes from the saved-state key "status" and is null when that key is
     * absent.
     */
    private val _ui = MutableStateFlow(DaftarBatchUi(status = handle["status"]))
    val ui: StateFlow<DaftarBatchUi> = _ui.asStateFlow()

    /** Draf lokal aktif. */
    val draf: StateFlow<List<DrafBatch>> = repo.drafAktif()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val statusGlobal: StateFlow<StatusGlobal> = peristiwa.status

    fun muat(status: String? = _ui.value.status): Job =
        viewModelScope.launch {
            // The new status is written before s is read, so the request uses the current date
            // range.
            _ui.update { it.copy(status = status, memuat = true, galat = null) }
            val s = _ui.value
            when (val r = repo.daftar(
                status = status,
                offset = 0,
                dari = s.dari?.toString(),
                sampai = s.sampai?.toString(),
                50,
            )) {
                is Hasil.Ok -> _ui.update {
                    // A full page of 50 means more rows may exist. For example, 50 rows sets
                    // adaLagi true and 37 sets it false. If the last page holds exactly 50, one
                    // more request returns empty.
                    it.copy(memuat = false, items = r.data.items,
                        adaLagi = r.data.items.size >= 50)
                }
                is Hasil.Gagal -> _ui.update { it.copy(memuat = false, galat = r.galat.pesan) }
            }
        }

    fun muatLagi(): Job =
        viewModelScope.launch {
            val s = _ui.value
            // Does nothing while a page load is running or after a short page, so repeated scroll
            // triggers don't overlap.
            if (s.memuatLagi || !s.adaLagi) return@launch
            _ui.update { it.copy(memuatLagi = true) }
            when (val r = repo.daftar(
                status = s.status,
                offset = s.items.size,
                dari = s.dari?.toString(),
                sampai = s.sampai?.toString(),
                50,
            )) {
                is Hasil.Ok -> _ui.update {
                    // distinctBy keeps the first row for each id and drops any row that a later
                    // page repeats.
                    it.copy(memuatLagi = false,
                        items = (it.items + r.data.items).distinctBy { b -> b.id },
                        adaLagi = r.data.items.size >= 50)
                }
                is Hasil.Gagal -> _ui.update { it.copy(memuatLagi = false, galat = r.galat.pesan) }
            }
        }

    /** Set rentang tanggal lalu muat ulang; sampai null = sama dengan dari. */
    fun setRentang(dari: LocalDate?, sampai: LocalDate?) {
        // When the end date is null, the range becomes the single day dari.
        _ui.update { it.copy(dari = dari, sampai = sampai ?: dari) }
        muat()
    }

    fun hapusFilter() {
        _ui.update { it.copy(status = null, dari = null, sampai = null) }
        muat(null)
    }
}
