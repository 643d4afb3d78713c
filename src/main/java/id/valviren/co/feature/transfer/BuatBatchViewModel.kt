/*
 * Loads an existing batch transfer draft or creates a new one, lets the user add, remove and
 * CSV-import recipients and edit a note, saves each change, then submits the batch. All screen
 * state sits in one MutableStateFlow of BuatBatchUi. Edits are ignored until init has set draf.
 * Every edit goes through ubahDraf, which updates the state and then saves the draft in its own
 * coroutine. CSV import has two steps: imporDari puts a preview in impor, and terapkanImpor or
 * tutupImpor clears it, with only terapkanImpor appending the valid rows.
 */
package id.valviren.co.feature.transfer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.StatusGlobal
import id.valviren.co.core.data.DrafBatch
import id.valviren.co.core.data.HasilImpor
import id.valviren.co.core.data.ImporCsv
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.data.dirapikan
import id.valviren.co.core.data.validasiBatch
import id.valviren.co.core.data.validasiPenerima
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.PenerimaReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Editor draf batch: disimpan, dapat dilanjutkan, lalu dikirim. */
@HiltViewModel
class BuatBatchViewModel
@Inject
constructor(
  private val repo: RepositoriTransfer,
  @ApplicationContext private val ctx: Context,
  peristiwa: PeristiwaAplikasi,
  handle: SavedStateHandle,
) : ViewModel() {

  // A null drafId makes init create a fresh draft instead of loading one.
  private val drafId: String? = handle["drafId"]
  // Pemilih CSV dibuka otomatis bila argumen "imporCsv" bernilai true.
  var bukaPemilihCsv: Boolean = handle.get<Boolean>("imporCsv") ?: false
    private set

  // Resets the flag so that later checks read false and the picker opens only once per screen.
  fun pemilihCsvDibuka() {
    bukaPemilihCsv = false
  }

  private val _ui = MutableStateFlow(BuatBatchUi())
  val ui: StateFlow<BuatBatchUi> = _ui.asStateFlow()

  /** Status global aplikasi. */
  val statusGlobal: StateFlow<StatusGlobal> = peristiwa.status

  init {
    viewModelScope.launch {
      // The draft is set first, so edits can work even while the terms and bank list are still
      // loading.
      val d = drafId?.let { repo.ambilDraf(it) } ?: repo.drafBaru()
      _ui.update { it.copy(draf = d) }
      // A failure here only records a message; the bank list is still loaded and memuat is still
      // cleared.
      when (val k = repo.ketentuan()) {
        is Hasil.Ok -> _ui.update { it.copy(ketentuan = k.data) }
        is Hasil.Gagal -> _ui.update { it.copy(galat = k.galat.pesan) }
      }
      val bank = repo.bank()
      _ui.update { it.copy(bank = bank, memuat = false) }
    }
  }

  // If there is no draft, or f returns null, nothing is changed or saved. A successful edit also
  // clears any earlier galat. Saves are launched without waiting, one per edit.
  private fun ubahDraf(f: (DrafBatch) -> DrafBatch?) {
    val s = _ui.value.draf ?: return
    val baru = f(s) ?: return
    _ui.update { it.copy(draf = baru, galat = null) }
    viewModelScope.launch { repo.simpanDraf(baru) }
  }

  /** Tambah penerima: dirapikan lalu divalidasi terhadap ketentuan.
   *  @return null bila ditambahkan atau draf belum ada; selain itu pesan galat. */
  fun tambah(p: PenerimaReq): String? {
    val d = _ui.value.draf ?: return null
    val rapi = p.dirapikan()
    // The count passed is the size after adding, so a draft with 3 recipients is checked as 4.
    validasiPenerima(rapi, _ui.value.ketentuan, d.penerima.size + 1)?.let { return it }
    ubahDraf { it.copy(penerima = it.penerima + rapi) }
    return null
  }

  /** Impor CSV dari pemilih berkas: dibaca di IO dispatcher (maks. 2 MB), diurai,
   *  lalu hasilnya ditampilkan sebelum diterapkan. */
  fun imporDari(uri: Uri) =
    viewModelScope.launch {
      _ui.update { it.copy(membacaImpor = true) }
      // The terms, bank list and current recipients are captured before the IO switch, so the
      // parse uses the state from the moment the import starts.
      val s = _ui.value
      val hasil =
        withContext(Dispatchers.IO) {
          // Any exception, including a null stream from the !!, becomes an empty HasilImpor that
          // carries a message, so the coroutine does not fail.
          runCatching {
              // Baca paling banyak 2 MB + 1 bait untuk mendeteksi berkas yang terlalu besar.
              val bait =
                ctx.contentResolver
                  .openInputStream(uri)!!
                  .use { it.readNBytesCompat(ImporCsv.MAKS_BAIT + 1) }
              // Reading one byte past the limit tells an oversized file apart from one that is
              // exactly at the limit.
              if (bait.size > ImporCsv.MAKS_BAIT) {
                HasilImpor(
                  emptyList(),
                  "Berkas lebih dari 2 MB. Pecah menjadi beberapa berkas.",
                )
              } else {
                ImporCsv.urai(
                  dekode(bait),
                  s.ketentuan,
                  s.bank,
                  s.draf?.penerima ?: emptyList(),
                )
              }
            }
            .getOrElse { e ->
              HasilImpor(
                emptyList(),
                "Berkas tidak dapat dibaca: ${e.message ?: e.javaClass.simpleName}",
              )
            }
        }
      _ui.update { it.copy(impor = hasil, membacaImpor = false) }
    }

  fun terapkanImpor() {
    // sah is read before impor is cleared. An empty result only closes the preview.
    val sah = _ui.value.impor?.sah ?: emptyList()
    _ui.update { it.copy(impor = null) }
    if (sah.isNotEmpty()) ubahDraf { it.copy(penerima = it.penerima + sah) }
  }

  fun tutupImpor() = _ui.update { it.copy(impor = null) }

  // An index outside the list removes nothing, but the unchanged copy is still saved.
  fun hapus(i: Int) = ubahDraf { it.copy(penerima = it.penerima.filterIndexed { idx, _ -> idx != i }) }

  // Notes longer than 200 characters are cut to their first 200.
  fun catatan(c: String) = ubahDraf { it.copy(catatan = c.take(200)) }

  // Only the stored draft is deleted; the draft in ui stays as it is.
  fun buangDraf() = viewModelScope.launch { _ui.value.draf?.let { repo.hapusDraf(it.id) } }

  /** Validasi batch, lalu kirim draf. */
  fun kirim() =
    viewModelScope.launch {
      val s = _ui.value
      val d = s.draf ?: return@launch
      // Batch tidak sah: tampilkan pesan dan jangan kirim.
      validasiBatch(d.penerima, s.ketentuan)?.let { pesanGagal ->
        _ui.update { it.copy(galat = pesanGagal) }
        return@launch
      }
      // mengirim is set only after validation passes, so an invalid batch never shows the sending
      // state.
      _ui.update { it.copy(mengirim = true, galat = null) }
      when (val h = repo.kirimDraf(d)) {
        is Hasil.Ok -> _ui.update { it.copy(mengirim = false, batchBaru = h.data.id) }
        is Hasil.Gagal ->
          _ui.update {
            // On success, batchBaru receives the id of the new batch.
            it.copy(
              mengirim = false,
              // galat jaringan: beri tahu bahwa draf tersimpan dan kirim ulang aman
              galat =
                if (h.galat.kode == "JARINGAN")
                  "${h.galat.pesan} Draf tersimpan; kirim ulang aman (tidak dobel)."
                else h.galat.pesan
            )
          }
      }
    }
}
