/*
 * Holds the home screen's state in one BerandaUi flow. muat() starts six repository calls at once
 * and merges each successful result into the previous state, so a failed source keeps its old
 * value. Draft batches, the unread count, the environment and the global status are passed
 * straight through from injected flows. setPeriode reloads only the summary and drops answers that
 * arrive after the period has changed. simulasiDana ends by calling muat() again, and pesan
 * carries a one-off message that pesanTerbaca clears.
 */
package id.valviren.co.feature.beranda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.common.StatusGlobal
import id.valviren.co.core.common.tanggalWib
import id.valviren.co.core.data.DrafBatch
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.RepositoriNotifikasi
import id.valviren.co.core.data.RepositoriPengaduan
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View-model beranda. Memuat ringkasan, batch terbaru, profil, dokumen,
 * tiket pengaduan dan notifikasi secara paralel dengan best-effort: kalau
 * satu sumber gagal, nilai sebelumnya tetap ditampilkan.
 */
@HiltViewModel
class BerandaViewModel @Inject constructor(
    private val transfer: RepositoriTransfer,
    private val notif: RepositoriNotifikasi,
    private val akun: RepositoriAkun,
    private val pengaduan: RepositoriPengaduan,
    pref: PreferensiAplikasi,
    peristiwa: PeristiwaAplikasi,
) : ViewModel() {

    /**
     * Every change goes through update, which retries its copy step atomically, so launches that
     * overlap do not overwrite each other's fields.
     */
    private val _ui = MutableStateFlow(BerandaUi())
    val ui: StateFlow<BerandaUi> = _ui.asStateFlow()

    /** Draft batch lokal yang masih aktif. */
    val draf: StateFlow<List<DrafBatch>> =
        transfer.drafAktif().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Jumlah notifikasi belum dibaca. */
    val belumDibaca: StateFlow<Int> = notif.belumDibaca

    /** Lingkungan aplikasi dari preferensi. */
    val lingkungan: StateFlow<Lingkungan> = pref.lingkunganFlow

    /** Status global aplikasi. */
    val statusGlobal: StateFlow<StatusGlobal> = peristiwa.status

    /** Muat semua data beranda secara paralel. */
    fun muat() = viewModelScope.launch {
        // The period is read after this point, so a load uses whatever periodeHari is selected
        // when it starts.
        _ui.update { it.copy(memuat = true) }
        val hari = _ui.value.periodeHari
        // Uses the same date range as setPeriode: the start comes from tanggalWib(hari - 1) and
        // the end from tanggalWib(), so a 7-day period passes 6.
        val hasilRingkasan = async { transfer.ringkasan(tanggalWib(hari - 1L), tanggalWib()) }
        val hasilBatch = async { transfer.daftar(null) }
        val hasilNotif = async { notif.daftar() }
        val hasilProfil = async { akun.profil() }
        val hasilDokumen = async { akun.dokumen() }
        val hasilTiket = async { pengaduan.daftar() }

        // Batch menunggu dana: yang terpilih di-detail-kan bila instruksi dananya belum ada.
        val ringkasan = hasilRingkasan.await()
        // A failed summary yields an empty list, and the merge below ignores perluDana in that
        // case anyway.
        val menunggu = (ringkasan as? Hasil.Ok)?.data?.menungguDana ?: emptyList()
        val perluDana = pilihPerluDana(menunggu)?.let { b ->
            if (b.instruksiDana != null) b else {
                // This detail call runs one step after another inside the coroutine while the
                // other deferred calls keep going; if it fails, the summary's copy of the batch is
                // used.
                val det = transfer.detail(b.id)
                (det as? Hasil.Ok)?.data ?: b
            }
        }

        // These calls ran alongside the summary and detail steps; the awaits only collect their
        // results.
        val batch = hasilBatch.await()
        val profil = hasilProfil.await()
        val dokumen = hasilDokumen.await()
        val tiket = hasilTiket.await()

        // Each field falls back to the current value when its source failed. The announcement is
        // the first unread item with identifier "pengumuman". It becomes null when the list loaded
        // but has no such item, and the old one is kept only when the list failed. galat is set
        // only when no summary has ever loaded.
        _ui.update { cur ->
            cur.copy(
                profil = (profil as? Hasil.Ok)?.data ?: cur.profil,
                ringkasan = (ringkasan as? Hasil.Ok)?.data ?: cur.ringkasan,
                terbaru = (batch as? Hasil.Ok)?.data?.let { daftarBatch ->
                    // Ambil 5 batch terbaru untuk preview beranda.
                    daftarBatch.items?.take(5)
                } ?: cur.terbaru,
                perluDana = if (ringkasan is Hasil.Ok) perluDana else cur.perluDana,
                perluDanaLain = if (ringkasan is Hasil.Ok) (menunggu.size - 1).coerceAtLeast(0) else cur.perluDanaLain,
                dokumenKurang = (dokumen as? Hasil.Ok)?.data?.wajibKurang?.size ?: cur.dokumenKurang,
                tiketMenunggu = (tiket as? Hasil.Ok)?.data?.filter { menungguTanggapanKlien(it.status) } ?: cur.tiketMenunggu,
                pengumuman = (hasilNotif.await() as? Hasil.Ok)?.data?.items
                    ?.firstOrNull { it.identifier == "pengumuman" && it.readAt == null }
                    ?: cur.pengumuman.takeIf { hasilNotif.await() !is Hasil.Ok },
                memuat = false,
                galat = if (ringkasan is Hasil.Gagal && cur.ringkasan == null) ringkasan.galat.pesan else null,
                pesan = when {
                    // When an older summary is still on screen, the failure appears as a transient
                    // message instead of the full-screen error.
                    ringkasan is Hasil.Gagal && cur.ringkasan != null -> "Gagal memperbarui: ${ringkasan.galat.pesan}"
                    else -> cur.pesan
                },
                diperbaruiPada = if (ringkasan is Hasil.Ok) System.currentTimeMillis() else cur.diperbaruiPada,
            )
        }
    }

    /** Ganti rentang periode posisi dana, lalu refresh ringkasan. */
    fun setPeriode(hari: Int) = viewModelScope.launch {
        // Picking the current period again does nothing and triggers no request.
        if (hari == _ui.value.periodeHari) return@launch
        _ui.update { it.copy(periodeHari = hari, memuatPeriode = true) }
        val r = transfer.ringkasan(tanggalWib(hari - 1L), tanggalWib())
        // An answer for a period no longer selected is dropped; the newer request ends loading.
        if (_ui.value.periodeHari != hari) return@launch
        // On failure the previous summary stays in place and only the message changes.
        when (r) {
            is Hasil.Ok -> _ui.update { it.copy(ringkasan = r.data, memuatPeriode = false, diperbaruiPada = System.currentTimeMillis()) }
            is Hasil.Gagal -> _ui.update { it.copy(memuatPeriode = false, pesan = r.galat.pesan) }
        }
    }

    /** Tutup banner pengumuman sambil menandai terbaca di server (best-effort). */
    fun tutupPengumuman() = viewModelScope.launch {
        // With no banner showing, no server call is made.
        val item = _ui.value.pengumuman ?: return@launch
        // The banner is hidden before the server call, so it disappears even if marking it read
        // fails.
        _ui.update { it.copy(pengumuman = null) }
        notif.tandaiDibaca(item.uuid)
        // Refreshes the notification list after marking the item read.
        notif.daftar(true)
    }

    /**
     * Simulasikan transfer dana untuk batch yang perlu dana, lalu muat
     * ulang beranda.
     */
    fun simulasiDana() = viewModelScope.launch {
        // Without a batch that needs funds, nothing is sent and sibuk is left unchanged.
        val batch = _ui.value.perluDana ?: return@launch
        _ui.update { it.copy(sibuk = true) }
        val h = transfer.simulasiDana(batch.id)
        // The success message shows only the first 8 characters of the batch id.
        _ui.update {
            it.copy(
                sibuk = false,
                pesan = if (h is Hasil.Gagal) h.galat.pesan else "Dana simulasi dikirim untuk batch ${batch.id.take(8)}",
            )
        }
        // Starts a new load without waiting for it, so perluDana and the summary show the
        // simulated transfer once that load finishes.
        muat()
    }

    /**
     * Called by the screen after it has shown the message, so the same message is not shown again.
     */
    fun pesanTerbaca() = _ui.update { it.copy(pesan = null) }
}
