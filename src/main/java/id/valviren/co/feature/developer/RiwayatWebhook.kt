/*
 * Renders the webhook delivery history screen from the view model's `ui` state: a summary of
 * counts, status filter chips, the delivery list with paging, and a detail sheet with a resend
 * action. Every user action goes back to the view model (`muat`, `muatLagi`, `saring`, `ulangi`,
 * `ulangiSemua`), and the screen re-renders from the next `ui` value. The selected delivery and
 * the bulk-resend confirmation live only in local Compose state. The view model's messages surface
 * as snackbars and are acknowledged back to it.
 */
package id.valviren.co.feature.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import id.valviren.co.core.common.waktuRelatif
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.PengirimanWebhook
import id.valviren.co.core.data.RingkasKirim
import id.valviren.co.core.data.StatusKirim
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Kosong
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda

/**
 * Deliveries fetched per page by the view model, also shown in the "load more" button label.
 */
internal const val PER_HALAMAN = 50

/** Riwayat pengiriman webhook: ringkasan, filter status, detail, dan aksi kirim ulang. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RiwayatWebhookScreen(kembali: () -> Unit, vm: RiwayatWebhookViewModel = hiltViewModel()) {
    // Collected with lifecycle awareness, so state updates stop while the screen is not at least
    // started.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The delivery whose detail sheet is open; null means no sheet. It holds the object captured
    // at tap time, so the sheet keeps showing that snapshot even if a refresh replaces the list.
    var detail by remember { mutableStateOf<PengirimanWebhook?>(null) }
    // Set by the top-bar action, this gates the confirmation dialog, so `ulangiSemua` never runs
    // straight from one tap.
    var konfirmasiSemua by remember { mutableStateOf(false) }

    // Keyed on the message, so each new `pesan` value restarts the effect. `showSnackbar` suspends
    // until the snackbar is dismissed or times out. Only then is `pesanTerbaca` called. A new
    // message arriving meanwhile cancels this run before it acknowledges.
    LaunchedEffect(ui.pesan) {
        ui.pesan?.let {
            snackbar.showSnackbar(it)
            vm.pesanTerbaca()
        }
    }

    // The pull-to-refresh indicator shows only while loading with items already listed. A first
    // load with an empty list does not show the spinner.
    Scaffold(
        topBar = {
            BilahAtas("Riwayat pengiriman", kembali) {
                // Bulk resend is enabled only when not busy and the summary reports at least one
                // permanent failure. A missing summary counts as zero, e.g. `ringkas` null gives
                // 0L > 0L, so the button is disabled.
                TextButton(
                    onClick = { konfirmasiSemua = true },
                    enabled = !ui.sibuk && (ui.ringkas?.gagal ?: 0L) > 0L,
                ) { Text("Ulangi semua") }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { p ->
        PullToRefreshBox(
            isRefreshing = ui.memuat && ui.items.isNotEmpty(),
            onRefresh = vm::muat,
            modifier = Modifier.padding(p).fillMaxSize(),
        ) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The summary block appears only when the view model has produced one.
                ui.ringkas?.let { item { Ringkasan(it) } }
                item {
                    // One chip row holds "Semua" (selected when `filter` is null, and it clears
                    // the filter) followed by one chip per `StatusKirim` entry in declaration
                    // order.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        item {
                            ChipMerek(
                                dipilih = ui.filter == null,
                                onClick = { vm.saring(null) },
                                label = "Semua",
                            )
                        }
                        items(StatusKirim.entries) { s ->
                            ChipMerek(
                                dipilih = ui.filter == s,
                                onClick = { vm.saring(s) },
                                label = s.label,
                            )
                        }
                    }
                }
                // The error card offers retry through the same full reload used by
                // pull-to-refresh.
                ui.galat?.let { g ->
                    item {
                        PesanGalat(
                            pesan = g,
                            ulangi = vm::muat,
                        )
                    }
                }
                // The empty state shows only when loading has finished without error and the
                // filtered list `tampil` is empty. That keeps it from flashing during a load or
                // stacking under the error card.
                if (!ui.memuat && ui.galat == null && ui.tampil.isEmpty()) {
                    item {
                        // The `!!` is reached only in the else branch, where `filter` is non-null.
                        // Its label is lowercased to fit the sentence.
                        val kosong = if (ui.filter == null) "Belum ada event yang dikirim"
                        else "Tidak ada event berstatus ${ui.filter!!.label.lowercase()}"
                        Kosong(
                            pesan = kosong,
                        )
                    }
                }
                // Rows are keyed by delivery id so they keep identity across refreshes and filter
                // changes. Ids must be unique within `tampil`, because LazyColumn rejects
                // duplicate keys.
                items(ui.tampil, key = { it.id }) { d ->
                    ItemPengiriman(d, buka = { detail = d })
                }
                // The load-more button appears while `adaLagi` holds and is disabled during any
                // load, which prevents overlapping page requests.
                if (ui.adaLagi) {
                    item {
                        OutlinedButton(
                            onClick = vm::muatLagi,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !ui.memuat,
                        ) { Text("Muat $PER_HALAMAN lagi") }
                    }
                }
            }
        }
    }

    // Declared outside the Scaffold so it overlays the whole screen. Any dismissal resets `detail`
    // to null, which removes the sheet.
    detail?.let { d ->
        ModalBottomSheet(onDismissRequest = { detail = null }) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .navigationBarsPadding()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Weight 1f on the event name takes the leftover width, pushing the status chip to
                // the end.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        d.event,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                        modifier = Modifier.weight(1f),
                    )
                    // Uses the same short label and colour mapping as list rows, so the sheet and
                    // the list agree.
                    ChipStatus(d.status.labelPendek, warnaStatus(d.status))
                }
                Text(
                    "ID pengiriman ${d.id}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )

                // The destination row shows only when a destination is known, rendered in
                // monospace.
                d.tujuan?.let { BarisInfo("Tujuan", it, mono = true) }
                BarisInfo("Dibuat", waktuWib(d.dibuat))
                // The same timestamp is labelled by status. For BERHASIL it is the handoff time;
                // for any other status it is the latest attempt.
                d.diserahkan?.let {
                    BarisInfo(
                        if (d.status == StatusKirim.BERHASIL) "Diserahkan" else "Percobaan terakhir",
                        waktuWib(it),
                    )
                }
                // Missing attempt counts and HTTP codes show an em dash instead of being hidden.
                BarisInfo("Percobaan", d.percobaan?.toString() ?: "—")
                BarisInfo("Kode HTTP terakhir", d.httpStatus?.toString() ?: "—")
                // The next retry time is meaningful only for MENUNGGU. For the other statuses it
                // is ignored even if present.
                if (d.status == StatusKirim.MENUNGGU) {
                    d.ulangBerikut?.let { BarisInfo("Percobaan berikutnya", waktuWib(it)) }
                }
                d.galatTerakhir?.let { BarisInfo("Galat terakhir", it) }

                // Resend is offered for every status except BERHASIL. The sheet closes right after
                // calling `ulangi`. The button is disabled while `sibuk` is set.
                if (d.status != StatusKirim.BERHASIL) {
                    Button(
                        onClick = { vm.ulangi(d.id); detail = null },
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        enabled = !ui.sibuk,
                    ) { Text("Kirim ulang sekarang") }
                }
            }
        }
    }

    // Each exit (confirm, cancel or outside dismissal) clears the flag. Confirm clears it before
    // starting `ulangiSemua`.
    if (konfirmasiSemua) {
        AlertDialog(
            onDismissRequest = { konfirmasiSemua = false },
            confirmButton = {
                TextButton(onClick = { konfirmasiSemua = false; vm.ulangiSemua() }) { Text("Ulangi semua") }
            },
            dismissButton = {
                TextButton(onClick = { konfirmasiSemua = false }) { Text("Batal") }
            },
            title = { Text("Jadwalkan ulang semua yang gagal?") },
            text = {
                Text(
                    "Semua event berstatus gagal permanen dijadwalkan ulang dengan hitung mundur dari nol. " +
                        "Tindakan ini tidak bisa dibatalkan, tetapi pengiriman itu sendiri bisa terjadi berkali-kali " +
                        "di sisi publisher.",
                )
            },
        )
    }
}

/**
 * Lays the four counts out as a 2×2 grid of equal-width tiles.
 */
@Composable
private fun Ringkasan(r: RingkasKirim) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Ubin("Pengiriman", r.total, MaterialTheme.colorScheme.onSurface, Modifier.weight(1f))
            Ubin("Berhasil", r.berhasil, hijauOk, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            Ubin("Gagal permanen", r.gagal, MaterialTheme.colorScheme.error, Modifier.weight(1f))
            Ubin("Menunggu ulang", r.menunggu, oranyeTunda, Modifier.weight(1f))
        }
        // When the counts were not supplied by the server, a note tells the user they come only
        // from the events loaded so far.
        if (!r.dariServer) {
            Text(
                "Dihitung dari event yang dimuat.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * A single count tile. The number is drawn large in the given colour above a muted label.
 */
@Composable
private fun Ubin(label: String, n: Long, warna: Color, modifier: Modifier) {
    Kartu(modifier = modifier) {
        Text(
            n.toString(),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = warna,
        )
        Text(label, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * A tappable card for one delivery. Tapping calls `buka`, which the screen uses to open the detail
 * sheet.
 */
@Composable
private fun ItemPengiriman(d: PengirimanWebhook, buka: () -> Unit) {
    Kartu(onClick = buka) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Single line with ellipsis, so a long event name cannot push the status chip out of
            // the row.
            Text(
                d.event,
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            ChipStatus(d.status.labelPendek, warnaStatus(d.status))
        }
        // Null parts are dropped before joining. For example, 3 attempts and HTTP 500 give
        // "<relative time> · 3 percobaan · HTTP 500", while a delivery with neither shows only the
        // relative time.
        val ringkas = listOfNotNull(
            waktuRelatif(d.dibuat),
            d.percobaan?.let { "$it percobaan" },
            d.httpStatus?.let { "HTTP $it" },
        ).joinToString(" · ")
        Text(
            ringkas,
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        (if (d.status == StatusKirim.BERHASIL) null else d.galatTerakhir)?.let {
            // The last error is shown only for deliveries that have not succeeded, clipped to two
            // lines.
            Text(
                it,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Marked composable because the GAGAL colour is read from `MaterialTheme`. The `when` covers all
 * three statuses with no else branch.
 */
@Composable
private fun warnaStatus(s: StatusKirim) = when (s) {
    StatusKirim.BERHASIL -> hijauOk
    StatusKirim.MENUNGGU -> oranyeTunda
    StatusKirim.GAGAL -> MaterialTheme.colorScheme.error
}
