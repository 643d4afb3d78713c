/*
 * Holds one ticket, chosen by the id navigation argument, and sends replies to it. The ticket
 * loads on creation. balas trims the text and sends it, then either runs the caller's callback on
 * success or puts the error text in pesan on failure, and reloads the ticket in both cases.
 */
package id.valviren.co.feature.pengaduan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.data.RepositoriPengaduan
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.TiketResp
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TiketViewModel @Inject constructor(
    private val repo: RepositoriPengaduan,
    handle: SavedStateHandle,
    build: InfoBuild,
) : ViewModel() {

    /**
     * checkNotNull throws when the model is created if the saved state has no id, so this screen
     * must be opened with that argument.
     */
    private val idTiket: String = checkNotNull(handle["id"])

    val situs = build.situsUrl.trimEnd('/')

    val tiket = MutableStateFlow<Hasil<TiketResp>?>(null)
    val mengirim = MutableStateFlow(false)

    /** Pesan galat bila balasan gagal terkirim. */
    val pesan = MutableStateFlow<String?>(null)

    init {
        muat()
    }

    fun muat(): Job = viewModelScope.launch { tiket.value = repo.tiket(idTiket) }

    fun balas(isi: String, sesudah: () -> Unit): Job = viewModelScope.launch {
        mengirim.value = true
        when (val h = repo.balas(idTiket, isi.trim())) {
            is Hasil.Ok -> sesudah()
            is Hasil.Gagal -> pesan.value = h.galat.pesan
        }
        mengirim.value = false
        muat()
    }
}
