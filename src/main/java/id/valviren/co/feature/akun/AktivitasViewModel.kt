/*
 * Holds a paginated activity list as one AktivitasUi state, which the screen reads through ui.
 * init runs muat, which fetches offset 0 and replaces the list, and muatLagi then fetches from the
 * current list size and appends. Every state change goes through _ui.update, and tutupSaran stores
 * an id derived from the items loaded so far.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.daftarObjek
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AktivitasViewModel @Inject constructor(
    private val repo: RepositoriAkun,
    private val pref: PreferensiAplikasi,
) : ViewModel() {
    private val _ui = MutableStateFlow(AktivitasUi())
    val ui: StateFlow<AktivitasUi> = _ui.asStateFlow()

    /** ID peringatan terbaru saat saran terakhir ditutup. */
    val saranDitutup: StateFlow<Long> = pref.saranAktivitasDitutup

    init { muat() }

    fun tutupSaran(): Job = viewModelScope.launch {
        val idPeringatanTerbaru = idPeringatanTerbaru(_ui.value.items ?: emptyList())
        pref.tutupSaranAktivitas(idPeringatanTerbaru)
    }

    fun muat(): Job = viewModelScope.launch {
        _ui.update { it.copy(memuat = true) }
        when (val h = repo.aktivitas(0)) {
            is Hasil.Ok -> {
                val baru = h.data.daftarObjek("items", "aktivitas", "events").map { keAktivitas(it) }
                // A full page means more may follow, and a page shorter than PER_HALAMAN stops
                // further muatLagi calls. Items are replaced, not merged, and any earlier error is
                // cleared.
                _ui.update { it.copy(memuat = false, items = baru, adaLagi = baru.size >= PER_HALAMAN, galat = null) }
            }
            is Hasil.Gagal -> _ui.update { it.copy(memuat = false, galat = h.galat.pesan) }
        }
    }

    fun muatLagi(): Job = viewModelScope.launch {
        val kini = _ui.value
        // memuatLagi is set before the repository call suspends, so a second trigger during a
        // fetch returns here instead of requesting the same offset twice.
        if (kini.memuatLagi || !kini.adaLagi) return@launch
        _ui.update { it.copy(memuatLagi = true) }
        // The offset equals the rows already held, so with 20 items loaded the next request starts
        // at 20.
        val offset = kini.items?.size ?: 0
        when (val h = repo.aktivitas(offset)) {
            is Hasil.Ok -> {
                val baru = h.data.daftarObjek("items", "aktivitas", "events").map { keAktivitas(it) }
                // distinctBy keeps the first occurrence, so an item already listed wins over a
                // repeat from the new page, and items without an id are keyed by hash code. On
                // failure adaLagi stays unchanged, so muatLagi can be retried.
                _ui.update {
                    val gabungan = (it.items ?: emptyList()) + baru
                    // Buang duplikat berdasarkan id.
                    it.copy(
                        memuatLagi = false,
                        items = gabungan.distinctBy { x -> x.id ?: x.hashCode().toLong() },
                        adaLagi = baru.size >= PER_HALAMAN,
                    )
                }
            }
            is Hasil.Gagal -> _ui.update { it.copy(memuatLagi = false, galat = h.galat.pesan) }
        }
    }
}
