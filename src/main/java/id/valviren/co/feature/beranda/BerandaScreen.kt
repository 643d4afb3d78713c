/*
 * Builds the home dashboard from BerandaViewModel. It starts a load when shown, then renders a
 * lazy list of cards from ui.ringkasan and the other ui fields, with drafts from a separate flow.
 * Until ringkasan is non-null, only a loading or error view is drawn. Taps leave through the
 * navigation callbacks passed in. Closing the announcement, changing the period and simulated
 * funding go to the view model. Messages reach a snackbar and are cleared with pesanTerbaca.
 */
package id.valviren.co.feature.beranda

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.feature.pengaduan.labelStatusTiket
import kotlinx.coroutines.delay

/** Pilihan periode posisi dana (hari). */
private val PILIHAN_PERIODE = listOf(7, 30, 90)

/**
 * Layar beranda: ringkasan posisi dana, batch yang perlu dana, tahap, draf, tiket dan dokumen
 * yang menunggu merchant, serta pengumuman admin.
 */
@Composable
fun BerandaScreen(
    bukaNotifikasi: () -> Unit,
    bukaBatch: (id: String) -> Unit,
    bukaDaftar: (status: String?) -> Unit,
    buatBatch: (drafId: String?, imporCsv: Boolean) -> Unit,
    bukaTiket: (id: String) -> Unit,
    bukaVerifikasi: () -> Unit,
    vm: BerandaViewModel = hiltViewModel(),
) {
    // Drafts, the unread count and the environment come from their own flows, separate from ui.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val draf by vm.draf.collectAsStateWithLifecycle()
    val belumDibaca by vm.belumDibaca.collectAsStateWithLifecycle()
    val lingkungan by vm.lingkungan.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }

    // Nothing else starts the load: it runs each time home is shown.
    LaunchedEffect(Unit) { vm.muat() }
    // Each new message is shown, then acknowledged with pesanTerbaca after the snackbar is
    // dismissed.
    LaunchedEffect(ui.pesan) {
        ui.pesan?.let { snackbar.showSnackbar(it); vm.pesanTerbaca() }
    }
    // Keyed on the stamp, since the producer reads the ui it was started with.
    val diperbarui by produceState<String?>(null, ui.diperbaruiPada) { updateLabelDiperbarui(ui) }
    // Only the sandbox environment gets the simulate-funding button below.
    val sandbox = lingkungan == Lingkungan.SANDBOX

    Scaffold(
        topBar = {
            BilahAtas("Beranda", aksi = {
                IconButton(onClick = bukaNotifikasi) {
                    // The badge appears only for a positive count.
                    BadgedBox(badge = { if (belumDibaca > 0) Badge { Text("$belumDibaca") } }) {
                        Icon(Icons.Rounded.Notifications, contentDescription = "Notifikasi")
                    }
                }
            })
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { p ->
        val r = ui.ringkasan
        // Until ringkasan exists, only an error with a retry that calls muat or a loading view is
        // drawn. The announcement and the other fields wait as well.
        if (r == null) {
            ui.galat?.let { PesanGalat(it, Modifier.padding(p)) { vm.muat() } } ?: Memuat(Modifier.padding(p))
            return@Scaffold
        }
        LazyColumn(
            modifier = Modifier.padding(p).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // Falls back to Merchant while the profile is null.
                Text("Halo, ${ui.profil?.businessName ?: "Merchant"}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                diperbarui?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary) }
            }
            ui.pengumuman?.let { n ->
                item {
                    Kartu {
                        Text(n.subject, fontWeight = FontWeight.Bold)
                        Text(n.body, style = MaterialTheme.typography.bodySmall)
                        // Tutup only calls tutupPengumuman, and the card goes away only when
                        // pengumuman becomes null in ui.
                        TextButton(onClick = vm::tutupPengumuman) { Text("Tutup") }
                    }
                }
            }
            // Only one batch gets this card; perluDanaLain counts the rest.
            ui.perluDana?.let { b ->
                item {
                    // batas is null when the batch has no funding instruction, and it is passed on
                    // as it is to sisaWaktu, mendesak and waktuWib.
                    val batas = b.instruksiDana?.batasAt
                    // Re-evaluated every minute so the countdown moves.
                    val sisa by produceState(sisaWaktu(batas), batas) { while (true) { value = sisaWaktu(batas); delay(60_000) } }
                    Kartu(onClick = { bukaBatch(b.id) }) {
                        // The title uses the error colour when mendesak judges the deadline
                        // urgent, and orange otherwise.
                        Text("Perlu dana", fontWeight = FontWeight.Bold, color = if (mendesak(batas)) MaterialTheme.colorScheme.error else oranyeTunda)
                        // Only the first eight characters of the id are shown.
                        BarisInfo("Batch", b.id.take(8), mono = true)
                        // Uses the instruction's amount when there is one and falls back to the
                        // batch bill otherwise.
                        BarisInfo("Jumlah", rupiah(b.instruksiDana?.jumlahMinor ?: b.tagihanMinor))
                        BarisInfo("Batas", waktuWib(batas))
                        // The remaining-time row is left out when sisaWaktu gives null.
                        sisa?.let { BarisInfo("Sisa waktu", it) }
                        if (ui.perluDanaLain > 0) Text("+${ui.perluDanaLain} batch lain menunggu dana", style = MaterialTheme.typography.bodySmall)
                        // Sandbox only. The button shows its busy state while sibuk is true.
                        if (sandbox) TombolUtama("Simulasikan dana masuk", vm::simulasiDana, memuat = ui.sibuk)
                    }
                }
            }
            // Empty-state card for a merchant with no batches yet. Both buttons start a new batch,
            // and the second one asks for CSV import.
            if (merchantBaru(r, ui.terbaru)) {
                item {
                    Kartu {
                        Text("Belum ada batch", fontWeight = FontWeight.Bold)
                        Text("Buat batch pertama Anda atau impor dari CSV.", style = MaterialTheme.typography.bodySmall)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton(onClick = { buatBatch(null, false) }) { Text("Buat batch") }
                            OutlinedButton(onClick = { buatBatch(null, true) }) { Text("Impor CSV") }
                        }
                    }
                }
            }
            item {
                Kartu {
                    Text("Posisi dana", fontWeight = FontWeight.Bold)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Choosing a period calls setPeriode, and the chip equal to periodeHari is
                        // highlighted.
                        PILIHAN_PERIODE.forEach { h -> ChipMerek(ui.periodeHari == h, { vm.setPeriode(h) }, "$h hari") }
                    }
                    // While a new period loads, the bar sits above figures that still come from
                    // the current ringkasan.
                    if (ui.memuatPeriode) LinearProgressIndicator(Modifier.fillMaxWidth())
                    BarisInfo("Periode", "${r.periode.dari} s.d. ${r.periode.sampai}")
                    BarisInfo("Dibayar", rupiah(r.dibayar.totalMinor))
                    BarisInfo("Batch dibayar", "${r.dibayar.batch}")
                    BarisInfo("Penerima", "${r.dibayar.penerima}")
                    BarisInfo("Biaya", rupiah(r.dibayar.biayaMinor))
                    // Count and total of failed recipients share one row.
                    BarisInfo("Penerima gagal", "${r.penerimaGagal.jumlah} · ${rupiah(r.penerimaGagal.totalMinor)}")
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One equal-width card per stage from jumlahTahap. Tapping a card opens the
                    // list with that stage's filter.
                    jumlahTahap(r).forEach { (t, n) ->
                        Kartu(Modifier.weight(1f), onClick = { bukaDaftar(t.filter) }) {
                            Text("$n", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                            Text(t.label, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
            if (ui.tiketMenunggu.isNotEmpty()) {
                item { Text("Pengaduan menunggu tanggapan Anda", fontWeight = FontWeight.Bold) }
                // LazyColumn keys must be unique across the whole list, so the ticket uuids, draft
                // ids and batch ids used here must not repeat one another.
                items(ui.tiketMenunggu, key = { it.uuid }) { t ->
                    Kartu(onClick = { bukaTiket(t.uuid) }) { Text("${t.nomor} · ${t.subjek}"); Text(labelStatusTiket(t.status), style = MaterialTheme.typography.labelSmall) }
                }
            }
            // Nothing shows when the count is null or zero.
            ui.dokumenKurang?.takeIf { it > 0 }?.let { n ->
                item { Kartu(onClick = bukaVerifikasi) { Text("$n dokumen wajib belum lengkap", fontWeight = FontWeight.Bold); Text("Lengkapi verifikasi usaha", style = MaterialTheme.typography.bodySmall) } }
            }
            if (draf.isNotEmpty()) {
                item { Text("Draf", fontWeight = FontWeight.Bold) }
                // Tapping a draft passes its id to buatBatch to continue it, without CSV import.
                items(draf, key = { it.id }) { d ->
                    Kartu(onClick = { buatBatch(d.id, false) }) { Text(d.catatan ?: "Draf tanpa catatan"); Text("${d.penerima.size} penerima · Lanjutkan", style = MaterialTheme.typography.labelSmall) }
                }
            }
            if (ui.terbaru.isNotEmpty()) {
                item {
                    // Lihat semua passes a null status to bukaDaftar.
                    Row { Text("Batch terbaru", Modifier.weight(1f), fontWeight = FontWeight.Bold); TextButton(onClick = { bukaDaftar(null) }) { Text("Lihat semua") } }
                }
                // Each recent batch shows its short id, bill, status label and recipient count,
                // and a tap opens it.
                items(ui.terbaru, key = { it.id }) { b ->
                    Kartu(onClick = { bukaBatch(b.id) }) { Text("${b.id.take(8)} · ${rupiah(b.tagihanMinor)}", fontWeight = FontWeight.Bold); Text("${b.statusEnum.label} · ${b.itemCount} penerima", style = MaterialTheme.typography.labelSmall) }
                }
            }
        }
    }
}
