/*
 * Lists transfer batches. Status chips and a date-range dialog feed filters into
 * DaftarBatchViewModel, local drafts come from a separate draf flow, and server batches are paged
 * with muatLagi. Filters change only through muat(kode), setRentang and hapusFilter; the screen
 * reads them back from ui.status, ui.dari, ui.sampai and ui.adaFilter. Dates pass between
 * LocalDate and the picker's millis through keMs and keTanggal at UTC midnight, so the chosen day
 * does not shift with the device zone. The FAB starts a new batch with a null draft id, while a
 * draft card passes its own id.
 */
package id.valviren.co.feature.transfer

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Kosong
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.network.dto.StatusBatch
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The day has no leading zero and the month is abbreviated using Indonesian month names.
 */
private val FMT_TANGGAL = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.forLanguageTag("id-ID"))

/**
 * Daftar batch: saringan status dan rentang tanggal, draf lokal yang bisa dilanjutkan,
 * lalu batch dari server dengan "Muat lagi".
 */
@Composable
fun DaftarBatchScreen(
    bukaBatch: (id: String) -> Unit,
    buatBaru: (drafId: String?) -> Unit,
    imporCsv: () -> Unit,
    vm: DaftarBatchViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val draf by vm.draf.collectAsStateWithLifecycle()
    // The dialog flag uses remember, not rememberSaveable, so an open dialog closes on rotation.
    var pilihTanggal by remember { mutableStateOf(false) }

    // The view model loads nothing by itself; each visit (also back from a detail) reloads.
    LaunchedEffect(Unit) { vm.muat() }

    Scaffold(
        topBar = {
            BilahAtas("Transfer") {
                IconButton(onClick = imporCsv) { Icon(Icons.Rounded.UploadFile, "Impor CSV") }
            }
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = { buatBaru(null) }) {
                // The icon has no description because the text beside it already labels the
                // button.
                Icon(Icons.Rounded.Add, null)
                Text("  Batch baru")
            }
        },
    ) { p ->
        LazyColumn(
            Modifier.padding(p).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Row(
                    Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // "Semua" is selected while ui.status is null and reloads with no status.
                    ChipMerek(ui.status == null, { vm.muat(null) }, "Semua")
                    // TIDAK_DIKENAL gets no chip. Each chip compares its kode with ui.status and
                    // reloads with that kode.
                    StatusBatch.entries.filter { it != StatusBatch.TIDAK_DIKENAL }.forEach { s ->
                        ChipMerek(ui.status == s.kode, { vm.muat(s.kode) }, s.label)
                    }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { pilihTanggal = true }) {
                        val dari = ui.dari
                        // With only dari set, sampai falls back to dari, so one day shows as "d –
                        // d".
                        Text(
                            if (dari == null) "Semua tanggal"
                            else "${FMT_TANGGAL.format(dari)} – ${FMT_TANGGAL.format(ui.sampai ?: dari)}",
                        )
                    }
                    if (ui.adaFilter) TextButton(onClick = vm::hapusFilter) { Text("Hapus filter") }
                }
            }

            // The draft section and the "Batch" heading appear only when at least one draft
            // exists.
            if (draf.isNotEmpty()) {
                item { Text("Draf", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
                // The "draf-" prefix keeps draft keys apart from batch ids in the same LazyColumn,
                // where a clash would be a duplicate key.
                items(draf, key = { "draf-" + it.id }) { d ->
                    Kartu(onClick = { buatBaru(d.id) }) {
                        Text("Draf · ${d.penerima.size} penerima", fontWeight = FontWeight.SemiBold)
                        // The total adds jumlah over all recipients; an empty recipient list sums
                        // to zero.
                        Text(d.penerima.sumOf { it.jumlah }.rupiah(), style = MaterialTheme.typography.bodySmall)
                        // A null or blank note draws nothing.
                        d.catatan?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
                item { Text("Batch", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
            }

            // This local copy lets the null check below smart-cast galat.
            val galat = ui.galat
            // Branch order: the spinner wins while loading with no items, then the error, then the
            // empty message. Once items exist, none of these replace them.
            when {
                ui.memuat && ui.items.isEmpty() -> item { Memuat(Modifier.padding(32.dp)) }
                galat != null && ui.items.isEmpty() -> item { PesanGalat(galat) { vm.muat() } }
                ui.items.isEmpty() -> item {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        // With a filter active, the empty message names the filter and offers the
                        // same clear action as the row above.
                        Kosong(if (ui.adaFilter) "Tidak ada batch untuk saringan ini." else "Belum ada batch.")
                        if (ui.adaFilter) TextButton(onClick = vm::hapusFilter) { Text("Hapus filter") }
                    }
                }
                else -> {
                    // Batch ids must be unique for the lazy keys, and contentType lets batch rows
                    // reuse each other's layouts.
                    items(ui.items, key = { it.id }, contentType = { "batch" }) { b ->
                        Kartu(onClick = { bukaBatch(b.id) }) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(rupiah(b.tagihanMinor), fontWeight = FontWeight.Bold)
                                    Text(
                                        "${b.itemCount} penerima · ${waktuWib(b.createdAt)}",
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                    b.catatan?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                                }
                                ChipBatch(b.status)
                            }
                        }
                    }
                    // A load-more error keeps the rows and shows the message below them.
                    galat?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
                    // The load-more button shows only while adaLagi is true and is disabled during
                    // memuatLagi, so one tap cannot start a second request.
                    if (ui.adaLagi) item {
                        OutlinedButton(onClick = vm::muatLagi, enabled = !ui.memuatLagi, modifier = Modifier.fillMaxWidth()) {
                            Text(if (ui.memuatLagi) "Memuat…" else "Muat lagi")
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold. pilih closes it before passing the range on, so it
    // closes even if setRentang fails.
    if (pilihTanggal) DialogRentang(
        dari = ui.dari,
        sampai = ui.sampai,
        tutup = { pilihTanggal = false },
        pilih = { d, s -> pilihTanggal = false; vm.setRentang(d, s) },
    )
}

// The picker works in UTC midnight millis; dates are plain calendar days.
private fun LocalDate.keMs(): Long = atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/**
 * This reverses keMs at UTC: a date converted to millis and back comes out as the same date on any
 * device zone.
 */
private fun Long.keTanggal(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DialogRentang(
    dari: LocalDate?,
    sampai: LocalDate?,
    tutup: () -> Unit,
    pilih: (LocalDate?, LocalDate?) -> Unit,
) {
    // It opens in text-input mode, prefilled from the current filter; a null sampai leaves only
    // the start filled.
    val state = rememberDateRangePickerState(
        initialSelectedStartDateMillis = dari?.keMs(),
        initialSelectedEndDateMillis = sampai?.keMs(),
        initialDisplayMode = DisplayMode.Input,
    )
    // Apply needs a start date but not an end, so setRentang can receive a null sampai, which the
    // button label then shows as a single day.
    DatePickerDialog(
        onDismissRequest = tutup,
        confirmButton = {
            TextButton(
                onClick = { pilih(state.selectedStartDateMillis?.keTanggal(), state.selectedEndDateMillis?.keTanggal()) },
                enabled = state.selectedStartDateMillis != null,
            ) { Text("Terapkan") }
        },
        dismissButton = { TextButton(onClick = tutup) { Text("Batal") } },
    ) {
        // weight(1f) lets the picker fill the dialog body between its title and the buttons.
        DateRangePicker(state, Modifier.weight(1f), title = { Text("Rentang tanggal", Modifier.padding(16.dp)) })
    }
}
