/*
 * Keeps the webhook delivery history and its UI state in a single StateFlow, and offers replay
 * actions on it. muat reloads the first page from offset 0, and muatLagi appends the next page.
 * Each replay action runs through aksi, which marks the screen busy, stores the result message and
 * then reloads the first page.
 */
package id.valviren.co.feature.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.valviren.co.core.data.RepositoriDeveloper
import id.valviren.co.core.data.StatusKirim
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.ringkasDari
import id.valviren.co.core.network.Hasil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Antrean event webhook pengembang + replay. */
@HiltViewModel
class RiwayatWebhookViewModel @Inject constructor(
    private val repo: RepositoriDeveloper,
) : ViewModel() {

    private val _ui = MutableStateFlow(RiwayatUi())
    val ui: StateFlow<RiwayatUi> = _ui.asStateFlow()

    init { muat() }

    fun muat() = viewModelScope.launch {
        // Clears the previous galat so that an old load error does not outlive a fresh attempt.
        _ui.update { it.copy(memuat = true, galat = null) }
        when (val h = repo.pengiriman(0, PER_HALAMAN)) {
            is Hasil.Ok -> _ui.update {
                // adaLagi stays true only when a full page came back; a page shorter than
                // PER_HALAMAN ends paging.
                it.copy(
                    memuat = false, items = h.data.items, ringkas = h.data.ringkas,
                    adaLagi = h.data.items.size >= PER_HALAMAN,
                )
            }
            is Hasil.Gagal -> _ui.update { it.copy(memuat = false, galat = h.galat.pesan) }
        }
    }

    fun muatLagi() = viewModelScope.launch {
        // The offset is the item count captured before the request, so the next page starts right
        // after the loaded items.
        val s = _ui.value
        _ui.update { it.copy(memuat = true) }
        when (val h = repo.pengiriman(s.items.size, PER_HALAMAN)) {
            is Hasil.Ok -> _ui.update { u ->
                val gabung = (u.items + h.data.items).distinctBy { it.id }
                u.copy(
                    memuat = false, items = gabung,
                    adaLagi = h.data.items.size >= PER_HALAMAN,
                    // Ringkasan dari server dipakai apa adanya; selain itu
                    // dihitung ulang dari daftar gabungan.
                    ringkas = if (u.ringkas?.dariServer == true) u.ringkas else ringkasDari(null, gabung),
                )
            }
            is Hasil.Gagal -> _ui.update { it.copy(memuat = false, pesan = h.galat.pesan) }
        }
    }

    fun saring(f: StatusKirim?) = _ui.update { it.copy(filter = f) }

    fun ulangi(id: Long) = aksi { when (val h = repo.ulangi(id)) {
        is Hasil.Gagal -> h.galat.pesan
        else -> "Event dijadwalkan untuk dikirim ulang"
    } }

    /** Replay semua event gagal sekaligus. */
    fun ulangiSemua() = aksi { when (val h = repo.ulangiSemuaGagal()) {
        is Hasil.Ok -> {
            // When angka yields null for these keys, a generic message is used instead of a count.
            val n = h.data.angka("replayed", "count", "jumlah", "queued")
            if (n != null) "$n event dijadwalkan ulang" else "Event gagal dijadwalkan ulang"
        }
        is Hasil.Gagal -> h.galat.pesan
    } }

    /** Tindak ulang (replay) lalu segarkan daftar. */
    private fun aksi(blok: suspend () -> String) = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        // blok finishes before sibuk is cleared, so the busy flag spans the whole repository call.
        val pesan = blok()
        _ui.update { it.copy(sibuk = false, pesan = pesan) }
        // muat launches its own coroutine, so this job ends before the reload completes.
        muat()
    }

    /**
     * Resets pesan to null so the same message is not delivered again.
     */
    fun pesanTerbaca() = _ui.update { it.copy(pesan = null) }
}
