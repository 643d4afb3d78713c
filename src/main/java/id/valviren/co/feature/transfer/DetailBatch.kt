/*
 * Shows one transfer batch from the view model's `ui` state and lets the user act on it.
 * `DetailBatchScreen` shows a loading view or an error with retry until `ui.batch` is set. After
 * that, the batch's `statusEnum` decides which sections and buttons appear: the
 * funding-instruction card, the proof button, cancel, sandbox simulation and complaint. Cancelling
 * goes through a dialog, then `batalkanBatch`, which may ask for biometric confirmation before
 * calling `vm.batalkan`. Refund rows are raw `JsonObject`s, read through the extension properties
 * at the end.
 */
package id.valviren.co.feature.transfer

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.network.dto.InstruksiDana
import id.valviren.co.core.network.dto.StatusBatch
import id.valviren.co.core.security.konfirmasiBiometrik
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Navigation is left to the caller: the back, complaint and proof callbacks receive only the batch
 * id. Data loading, cancelling and simulated funding are delegated to the view model.
 */
@Composable
fun DetailBatchScreen(kembali: () -> Unit, ajukanPengaduan: (batchId: String) -> Unit, bukaBukti: (batchId: String) -> Unit, vm: DetailBatchViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    // This is null when the hosting context is not a `FragmentActivity`. In that case
    // `batalkanBatch` cancels with no biometric prompt.
    val aktivitas = LocalContext.current as? FragmentActivity
    val scope = rememberCoroutineScope()
    // Held with `remember`, not `rememberSaveable`, so an open dialog closes after a configuration
    // change.
    var dialogBatal by remember { mutableStateOf(false) }

    Scaffold(topBar = { BilahAtas("Detail batch", kembali) }) { p ->
        val b = ui.batch
        if (b == null) {
            // With no batch, a set `galat` shows an error whose retry calls `vm.mulaiPantau()`;
            // otherwise a loading view shows. The early return skips the whole list.
            ui.galat?.let { PesanGalat(it, Modifier.padding(p)) { vm.mulaiPantau() } } ?: Memuat(Modifier.padding(p))
            return@Scaffold
        }
        // The status enum is read once here and drives every conditional section below. The raw
        // `b.status` string is still what the chip shows.
        val st = b.statusEnum
        LazyColumn(modifier = Modifier.padding(p).fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Kartu {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(rupiah(b.tagihanMinor), modifier = Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                        ChipBatch(b.status)
                    }
                    BarisInfo("ID batch", b.id, mono = true, salin = true)
                    BarisInfo("Dibuat", waktuWib(b.createdAt))
                    BarisInfo("Penerima", b.itemCount.toString())
                    BarisInfo("Total", rupiah(b.totalMinor))
                    BarisInfo("Biaya", rupiah(b.biayaMinor))
                    // The received-funds row appears only for a positive amount, so a zero amount
                    // hides it.
                    if (b.danaDiterimaMinor > 0) BarisInfo("Dana diterima", rupiah(b.danaDiterimaMinor))
                    b.dibayarAt?.let { BarisInfo("Dibayar", waktuWib(it)) }
                    b.catatan?.let { BarisInfo("Catatan", it) }
                    if (st == StatusBatch.DITINJAU) Text("Batch sedang ditinjau. Kami akan mengabari bila sudah dapat didanai.", style = MaterialTheme.typography.bodySmall)
                    b.alasanBatal?.let { Text("Alasan batal: $it", color = MaterialTheme.colorScheme.error) }
                }
            }
            // The card needs both conditions: status `MENUNGGU_DANA` and a non-null
            // `instruksiDana`. If either is missing, nothing is shown.
            if (st == StatusBatch.MENUNGGU_DANA) b.instruksiDana?.let { instruksi -> item { KartuInstruksi(instruksi) } }
            if (st == StatusBatch.DIBAYAR) item {
                Button(onClick = { bukaBukti(b.id) }, modifier = Modifier.fillMaxWidth()) { Text("Lihat bukti transfer") }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Cancel and simulate are disabled while `ui.sibuk` is true. The complaint
                    // button ignores `sibuk`.
                    if (st.bisaDibatalkan) OutlinedButton(onClick = { dialogBatal = true }, enabled = !ui.sibuk) { Text("Batalkan") }
                    // The environment must equal the string "sandbox" exactly; any other value,
                    // including different letter case, hides the button.
                    if (st == StatusBatch.MENUNGGU_DANA && b.environment == "sandbox") OutlinedButton(onClick = { vm.simulasiDana() }, enabled = !ui.sibuk) { Text("Simulasikan terima dana") }
                    if (st == StatusBatch.DIBAYAR || st == StatusBatch.DIBATALKAN) OutlinedButton(onClick = { ajukanPengaduan(b.id) }) { Text("Ajukan pengaduan") }
                }
                ui.pesan?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            item { Text("Penerima", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
            // Rows are keyed by item `id`, so ids must be unique within a batch, because
            // `LazyColumn` rejects duplicate keys.
            items(b.items, key = { it.id }) { Kartu { Text("${it.penerimaNama} • ${rupiah(it.amountMinor)}", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold); BarisInfo("Rekening", "${it.bankCode} ${it.bankAccount}"); BarisInfo("Nama", it.penerimaNama); BarisInfo("Status", it.status, mono = true) } }
            if (b.pengembalian.isNotEmpty()) item { Text("Pengembalian", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
            // Refund rows have no key, so their row state follows list position rather than
            // identity.
            items(b.pengembalian) { Kartu { Text(rupiah(it.nilaiMinor), fontWeight = FontWeight.Bold); BarisInfo("Status", it.status, mono = true); BarisInfo("Batas", waktuWib(it.batasKonfirmasi)) } }
        }
    }
    if (dialogBatal) {
        // This state lives inside the `if` block. It leaves composition when the dialog closes, so
        // each reopening starts with an empty reason.
        var alasan by remember { mutableStateOf("") }
        // The dialog is closed before the coroutine starts. The coroutine runs in the screen's
        // composition scope, so leaving the screen cancels a pending prompt or cancel call. Typed
        // reasons are cut to 200 characters by `take(200)`.
        AlertDialog(onDismissRequest = { dialogBatal = false }, confirmButton = { TextButton(onClick = { dialogBatal = false; scope.launch { batalkanBatch(aktivitas, vm, alasan) } }) { Text("Batalkan batch") } }, dismissButton = { TextButton(onClick = { dialogBatal = false }) { Text("Tutup") } }, title = { Text("Batalkan batch?") }, text = { Column { Text("Dana yang sudah masuk akan dikembalikan utuh."); OutlinedTextField(value = alasan, onValueChange = { alasan = it.take(200) }, label = { Text("Alasan (opsional)") }) } })
    }
}

@Composable
private fun KartuInstruksi(i: InstruksiDana) {
    val ctx = LocalContext.current
    Kartu {
        Text("Instruksi pendanaan", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        i.rekening?.let { BarisInfo("Bank", it.bankName); BarisInfo("No. rekening", it.accountNo, mono = true, salin = true); BarisInfo("Atas nama", it.accountName) }
        BarisInfo("Jumlah TEPAT", rupiah(i.jumlahMinor), salin = true)
        BarisInfo("Kode dana", i.kodeDana, mono = true, salin = true)
        BarisInfo("Batas waktu", waktuWib(i.batasAt))
        i.petunjuk?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        // The share text is built line by line. The bank line is skipped when `rekening` is null,
        // giving four lines instead of five. The last line uses `append`, so the text has no
        // trailing newline. The chooser is started from the composition's context.
        TextButton(onClick = { val teks = buildString { appendLine("Instruksi dana ValviRen"); i.rekening?.let { appendLine("${it.bankName} ${it.accountNo} a.n. ${it.accountName}") }; appendLine("Jumlah: ${rupiah(i.jumlahMinor)}"); appendLine("Berita transfer: ${i.kodeDana}"); append("Batas: ${waktuWib(i.batasAt)}") }; ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, teks), "Bagikan")) }) { Text("Bagikan instruksi") }
    }
}

/** Batalkan batch setelah konfirmasi biometrik; tanpa FragmentActivity langsung dibatalkan. */
private suspend fun batalkanBatch(aktivitas: FragmentActivity?, vm: DetailBatchViewModel, alasan: String) {
    // `||` short-circuits: a null activity goes straight to `vm.batalkan`. Otherwise `vm.batalkan`
    // runs only when `konfirmasiBiometrik` returns true, and a false result returns without
    // calling it.
    if (aktivitas == null || konfirmasiBiometrik(aktivitas, "Konfirmasi batalkan batch")) vm.batalkan(alasan)
}

// A refund row is a loose JsonObject; these read the fields the list shows.
private val JsonObject.nilaiMinor: Long get() = angka("nilai_minor") ?: 0L
/**
 * A missing status becomes an empty string, so the row shows a blank value.
 */
private val JsonObject.status: String get() = teks("status").orEmpty()
/**
 * Unlike the other two fields, the deadline stays nullable and is passed to `waktuWib` unchanged.
 */
private val JsonObject.batasKonfirmasi: String? get() = teks("batas_konfirmasi")
