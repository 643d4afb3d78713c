/*
 * Holds the credential screen state and updates it from repository calls. muat loads the key list,
 * cancelling any earlier load still running. buat and rotasi both go through aksiRahasia, which
 * stores the one-time secret and a message and then reloads. cabut revokes a key and then reloads.
 * The screen clears the secret and the message with tutupRahasia and pesanTerbaca.
 */
package id.valviren.co.feature.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RahasiaSekali
import id.valviren.co.core.data.RepositoriDeveloper
import id.valviren.co.core.network.Hasil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

@HiltViewModel
class KredensialViewModel @Inject constructor(
    private val repo: RepositoriDeveloper,
    pref: PreferensiAplikasi,
) : ViewModel() {

    private val _ui = MutableStateFlow(KredensialUi())
    val ui: StateFlow<KredensialUi> = _ui.asStateFlow()
    /**
     * Exposes the preferences flow directly, with no copy or mapping in this class.
     */
    val lingkungan: StateFlow<Lingkungan> = pref.lingkunganFlow

    // The running load; a newer one cancels it, so an older answer never overwrites the list.
    private var muatan: Job? = null

    init {
        muat()
    }

    fun muat() = viewModelScope.launch {
        // Stores the new job before cancelling the old one; on the first call muatan is null, so
        // nothing is cancelled.
        muatan.also { muatan = coroutineContext.job }?.cancel()
        // Clears galat so a retry does not keep showing the previous error.
        _ui.update { it.copy(memuat = true, galat = null) }
        when (val h = repo.kredensial()) {
            is Hasil.Ok -> _ui.update { it.copy(memuat = false, items = h.data) }
            is Hasil.Gagal -> _ui.update { it.copy(memuat = false, galat = h.galat.pesan) }
        }
    }

    /** Membuat kunci baru dan menampilkan secret sekali lihat. */
    fun buat() = aksiRahasia("Kunci API dibuat") { repo.buatKredensial() }

    /** Merotasi: secret baru dibuat, secret lama masih berlaku 24 jam. */
    fun rotasi(id: Long) =
        aksiRahasia("Secret baru dibuat; secret lama berlaku 24 jam lagi") {
            repo.rotasi(id)
        }

    /** Mencabut kunci; kunci langsung berhenti berlaku. */
    fun cabut(id: Long) = viewModelScope.launch {
        // sibuk stays true until the repository answers, whatever the outcome.
        _ui.update { it.copy(sibuk = true) }
        val h = repo.cabut(id)
        _ui.update {
            it.copy(
                sibuk = false,
                pesan = when (h) {
                    is Hasil.Gagal -> h.galat.pesan
                    is Hasil.Ok -> "Kunci dicabut dan langsung berhenti berlaku"
                },
            )
        }
        // Reloads after both success and failure, so the list follows the server's state.
        muat()
    }

    private fun aksiRahasia(
        sukses: String,
        blok: suspend () -> Hasil<RahasiaSekali?>,
    ) = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        when (val h = blok()) {
            is Hasil.Ok -> _ui.update {
                it.copy(
                    sibuk = false,
                    rahasia = h.data,
                    // Server membalas sukses tanpa secret: jangan tampilkan
                    // klaim keberhasilan begitu saja.
                    pesan = if (h.data == null) {
                        "$sukses, tetapi secret tidak ditemukan di respons server. Hubungi dukungan."
                    } else {
                        sukses
                    },
                )
            }
            is Hasil.Gagal -> _ui.update { it.copy(sibuk = false, pesan = h.galat.pesan) }
        }
        // Reloads after either outcome so a created or rotated key shows up in items.
        muat()
    }

    /**
     * Drops the one-time secret from state; nothing here can bring it back.
     */
    fun tutupRahasia() = _ui.update { it.copy(rahasia = null) }

    fun pesanTerbaca() = _ui.update { it.copy(pesan = null) }
}
