/*
 * Validates the complaint form and draws it from AjukanViewModel state; every edit goes through
 * vm.ubah as a copy of that state. galatAjukan is a pure check that the screen runs on each
 * composition once ui.coba is set. The view model signals completion through ui.selesai, and the
 * screen then hands ui.tiketBaru to the selesai callback.
 */
package id.valviren.co.feature.pengaduan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.TombolUtama

/**
 * Galat per kolom formulir aduan: (subjek, isi); null berarti kolom itu sah. Panjang dihitung
 * sesudah trim, seperti yang dikirim: subjek 5–150, pesan 10–5000 karakter.
 */
fun galatAjukan(subjek: String, isi: String): Pair<String?, String?> {
    // Lengths are counted after trimming, so a subject of "  abcd " counts as 4 and falls outside
    // 5..150.
    val s = subjek.trim().length
    val i = isi.trim().length
    // Each field is checked on its own; zero length is tested first, so an empty field gets the
    // required message rather than the range message.
    return Pair(
        when { s == 0 -> "Subjek wajib diisi."; s !in 5..150 -> "Subjek 5–150 karakter."; else -> null },
        when { i == 0 -> "Pesan wajib diisi."; i !in 10..5000 -> "Pesan 10–5000 karakter."; else -> null },
    )
}

/** Formulir aduan; [selesai] menerima id tiket baru (null bila server tidak mengirimnya). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AjukanScreen(kembali: () -> Unit, selesai: (tiketId: String?) -> Unit, vm: AjukanViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Keyed on ui.selesai, the effect fires when the flag becomes true; while it stays true,
    // recomposition does not repeat the call.
    LaunchedEffect(ui.selesai) { if (ui.selesai) selesai(ui.tiketBaru) }
    // Field errors show only after the first attempt, as the view model records it in coba.
    val (gs, gi) = galatAjukan(ui.subjek, ui.isi).takeIf { ui.coba } ?: Pair(null, null)

    Scaffold(topBar = { BilahAtas("Ajukan pengaduan", kembali) }) { p ->
        Column(
            modifier = Modifier.padding(p).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The batch row comes from a plain view model property, not from ui state, and appears
            // only when batchId is non-null.
            vm.batchId?.let { BarisInfo("Batch", it, mono = true) }
            Text("Kategori", style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping an already selected chip sets the same kode again, so a chosen category
                // cannot be cleared from here.
                ui.kategori.forEach { k ->
                    FilterChip(
                        selected = ui.dipilih == k.kode,
                        onClick = { vm.ubah { it.copy(dipilih = k.kode) } },
                        label = { Text(k.label) },
                    )
                }
            }
            // Hours take priority over working days: slaJam 24 gives "24 jam". When both are null,
            // no target line is drawn.
            ui.kategori.firstOrNull { it.kode == ui.dipilih }?.let { k ->
                val sla = k.slaJam?.let { "$it jam" } ?: k.hariKerja?.let { "$it hari kerja" }
                if (sla != null) Text("Target penyelesaian: $sla", style = MaterialTheme.typography.bodySmall)
            }
            // Input length is not capped; the field only turns red once the error applies.
            OutlinedTextField(
                value = ui.subjek,
                onValueChange = { v -> vm.ubah { it.copy(subjek = v) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Subjek") },
                singleLine = true,
                isError = gs != null,
                supportingText = gs?.let { { Text(it) } },
            )
            OutlinedTextField(
                value = ui.isi,
                onValueChange = { v -> vm.ubah { it.copy(isi = v) } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Pesan") },
                minLines = 5,
                isError = gi != null,
                supportingText = gi?.let { { Text(it) } },
            )
            // This is the view model's own error, separate from the per-field checks above.
            ui.galat?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The button is not disabled by field errors; memuat is passed to TombolUtama while
            // sending.
            TombolUtama("Kirim pengaduan", { vm.kirim() }, memuat = ui.memuat)
        }
    }
}
