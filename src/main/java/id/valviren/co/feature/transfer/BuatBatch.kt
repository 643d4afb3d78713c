/*
 * Builds a batch-transfer draft on screen from the view model's `ui` state and a shared
 * `statusGlobal`, and sends every edit back to the view model: adding, deleting, notes, CSV
 * import, discarding and sending. A document picker passes the chosen Uri to `imporDari`, and the
 * result comes back as `ui.impor`, which `LembarImpor` either applies or closes. Sending goes
 * through a confirmation dialog and then a biometric prompt before `kirim`. When the view model
 * reports `batchBaru`, the new batch id goes to `selesai`. `DialogPenerima` collects one recipient
 * and stays open while the view model's add call returns an error message.
 */
package id.valviren.co.feature.transfer

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.data.Bank
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.co.core.security.konfirmasiBiometrik
import kotlinx.coroutines.launch

@Composable
fun BuatBatchScreen(
    kembali: () -> Unit,
    selesai: (idBatch: String) -> Unit,
    vm: BuatBatchViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, so every
    // recomposition below reads their latest values.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val global by vm.statusGlobal.collectAsStateWithLifecycle()
    // Needed for the biometric prompt. It is null when the hosting context is not a
    // FragmentActivity.
    val aktivitas = LocalContext.current as? FragmentActivity
    val scope = rememberCoroutineScope()

    // Both dialog flags use plain `remember`, so they reset to closed after a configuration
    // change.
    var dialogTambah by remember { mutableStateOf(false) }
    var konfirmasi by remember { mutableStateOf(false) }

    // pemilih file CSV — dipicu dari tombol Impor CSV, atau otomatis saat view model memintanya
    val pemilihCsv = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) vm.imporDari(uri)
    }
    // Keyed on the id, so it runs again only when `batchBaru` changes. A null id does nothing.
    LaunchedEffect(ui.batchBaru) { ui.batchBaru?.let(selesai) }
    // buka pemilih CSV sekali setelah draf selesai dimuat, bila diminta
    LaunchedEffect(ui.memuat) {
        // This check runs each time `memuat` changes, so the picker opens only once loading has
        // finished and the view model still asks for it. `pemilihCsvDibuka` is called before
        // launching.
        if (!ui.memuat && vm.bukaPemilihCsv) {
            vm.pemilihCsvDibuka()
            // The wide MIME list lets files that providers label as generic text, spreadsheet or
            // unknown binary still be picked as CSV.
            pemilihCsv.launch(arrayOf("text/*", "application/csv", "application/vnd.ms-excel", "application/octet-stream"))
        }
    }

    Scaffold(
        topBar = {
            BilahAtas("Batch baru", kembali) {
                // The draft is discarded before leaving, so the screen is gone by the time the
                // discard has taken effect.
                TextButton(onClick = { vm.buangDraf(); kembali() }) { Text("Buang") }
            }
        },
    ) { p ->
        val d = ui.draf
        // `return@Scaffold` leaves only the content lambda, so nothing but the spinner shows while
        // loading or when there is no draft.
        if (ui.memuat || d == null) { Memuat(Modifier.padding(p)); return@Scaffold }
        val k = ui.ketentuan
        val total = d.penerima.sumOf { it.jumlah }
        // The fee is charged per recipient and counts as 0 until the terms load. For example, 3
        // recipients at 2,500 give 7,500, and with a total of 1,000,000 the bill shown below is
        // 1,007,500.
        val biaya = (k?.biayaPerPenerima ?: 0L) * d.penerima.size

        LazyColumn(
            Modifier.padding(p).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The terms card appears only after `ketentuan` has loaded. Any environment other than
            // "sandbox" is labelled as production.
            if (k != null) item {
                Kartu {
                    Text(
                        "Ketentuan ${if (k.environment == "sandbox") "Sandbox" else "Produksi"}",
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "Biaya ${k.biayaPerPenerima.rupiah()}/penerima" +
                            (if (k.biayaTermasukPpn) " (termasuk PPN)" else "") +
                            " · maks ${k.maksPenerima} penerima · dana harus masuk ≤ ${k.batasDanaJam} jam",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // Items have no stable key, so `hapus` gets the row's current position and deletes by
            // index.
            itemsIndexed(d.penerima) { i, pn ->
                Kartu {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(pn.nama, fontWeight = FontWeight.SemiBold)
                            Text("${pn.bankCode} ${pn.rekening}", style = MaterialTheme.typography.bodySmall)
                            Text(pn.jumlah.rupiah(), fontWeight = FontWeight.SemiBold)
                            // Null or blank notes show no line.
                            pn.keterangan?.takeIf { it.isNotBlank() }?.let {
                                Text(it, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                        IconButton(onClick = { vm.hapus(i) }) {
                            Icon(Icons.Rounded.Delete, "Hapus", tint = MaterialTheme.colorScheme.error)
                        }
                    }
                }
            }

            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    OutlinedButton(onClick = { dialogTambah = true }, modifier = Modifier.weight(1f)) {
                        Icon(Icons.Rounded.Add, null, Modifier.size(18.dp)); Text("  Tambah")
                    }
                    // The import button is disabled and relabelled while `membacaImpor` is true,
                    // which stops a second import from starting while one is being read.
                    OutlinedButton(
                        onClick = {
                            pemilihCsv.launch(
                                arrayOf("text/*", "application/csv", "application/vnd.ms-excel", "application/octet-stream"),
                            )
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !ui.membacaImpor,
                    ) {
                        Icon(Icons.Rounded.UploadFile, null, Modifier.size(18.dp))
                        Text(if (ui.membacaImpor) "  Membaca…" else "  Impor CSV")
                    }
                }
            }
            item {
                // A null note shows as empty, and each keystroke goes straight to `vm.catatan`, so
                // the draft holds the text.
                OutlinedTextField(
                    value = d.catatan.orEmpty(),
                    onValueChange = vm::catatan,
                    label = { Text("Catatan batch (opsional)") },
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            item {
                HorizontalDivider()
                Text("Total transfer: ${total.rupiah()}")
                Text("Biaya: ${biaya.rupiah()}")
                Text("Tagihan: ${(total + biaya).rupiah()}", fontWeight = FontWeight.Bold)
            }

            // The screen's own error and the app-wide held message are listed separately. The held
            // message also disables sending below.
            ui.galat?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            global.pesanTertahan?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }

            item {
                // Sending needs at least one recipient and no held global message. `mengirim`
                // shows progress on the button.
                TombolUtama(
                    teks = "Kirim batch",
                    onClick = { konfirmasi = true },
                    aktif = d.penerima.isNotEmpty() && global.pesanTertahan == null,
                    memuat = ui.mengirim,
                )
            }
        }
    }

    // The import sheet sits outside the Scaffold and shows whenever the view model exposes an
    // import result.
    ui.impor?.let { h ->
        LembarImpor(
            h = h,
            terapkan = vm::terapkanImpor,
            tutup = vm::tutupImpor,
        )
    }

    if (dialogTambah) {
        // `tambah` returns null on success, which closes the dialog. Any other value stays in the
        // dialog as its error text.
        DialogPenerima(
            bank = ui.bank,
            tutup = { dialogTambah = false },
            simpan = { vm.tambah(it).also { hasil -> if (hasil == null) dialogTambah = false } },
        )
    }

    // The dialog closes before the coroutine starts. `scope` belongs to this composition, so
    // leaving the screen cancels a pending prompt. `kirim` runs only when the biometric prompt
    // returns true.
    if (konfirmasi) AlertDialog(
        onDismissRequest = { konfirmasi = false },
        confirmButton = {
            TextButton(onClick = {
                konfirmasi = false
                scope.launch { if (aktivitas == null || konfirmasiBiometrik(aktivitas, "Konfirmasi kirim batch")) vm.kirim() }
            }) { Text("Kirim") }
        },
        dismissButton = { TextButton(onClick = { konfirmasi = false }) { Text("Batal") } },
        title = { Text("Kirim batch?") },
        text = { Text("${ui.draf?.penerima?.size ?: 0} penerima. Setelah dikirim, Anda akan mendapat instruksi pendanaan.") },
    )
}

/**
 * Form for one recipient. `simpan` returns null when the recipient is accepted, or a message to
 * show otherwise.
 */
@Composable
private fun DialogPenerima(
    bank: List<Bank>,
    tutup: () -> Unit,
    simpan: (PenerimaReq) -> String?,
) {
    // The fields start empty each time the dialog re-enters composition, because the caller
    // removes it when it closes.
    var nama by remember { mutableStateOf("") }
    var kodeBank by remember { mutableStateOf("") }
    var rekening by remember { mutableStateOf("") }
    var jumlah by remember { mutableStateOf("") }
    var ket by remember { mutableStateOf("") }
    var galat by remember { mutableStateOf<String?>(null) }

    // Suggestions are recomputed only when the typed code or the bank list changes. Fewer than 2
    // characters give none. Otherwise a bank matches on `kode` or `nama` ignoring case, or on an
    // exact `sandi`, and at most 5 are kept.
    val saran = remember(kodeBank, bank) {
        if (kodeBank.length < 2) emptyList()
        else bank.filter {
            it.kode.contains(kodeBank, true) || it.nama.contains(kodeBank, true) || it.sandi == kodeBank
        }.take(5)
    }

    AlertDialog(
        onDismissRequest = tutup,
        confirmButton = {
            TextButton(onClick = {
                galat = simpan(
                    PenerimaReq(
                        nama = nama,
                        bankCode = kodeBank,
                        rekening = rekening,
                        jumlah = jumlah.toLongOrNull() ?: 0L,
                        keterangan = ket.ifBlank { null },
                    ),
                )
            }) { Text("Simpan") }
        },
        dismissButton = { TextButton(onClick = tutup) { Text("Batal") } },
        title = { Text("Tambah penerima") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(nama, { nama = it }, label = { Text("Nama penerima") }, singleLine = true)
                OutlinedTextField(
                    kodeBank, { kodeBank = it.uppercase() },
                    label = { Text("Kode bank (cari: BCA, Mandiri)") }, singleLine = true,
                )
                // The list hides once the text exactly equals one suggestion's `kode`, for example
                // right after tapping it.
                if (saran.isNotEmpty() && saran.none { it.kode == kodeBank }) {
                    // The suggestion column is capped at 160dp tall.
                    Column(Modifier.heightIn(max = 160.dp)) {
                        saran.forEach { b ->
                            Text(
                                "${b.kode} · ${b.nama}",
                                modifier = Modifier.fillMaxWidth().clickable { kodeBank = b.kode }.padding(6.dp),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
                OutlinedTextField(
                    rekening, { rekening = it },
                    label = { Text("Nomor rekening") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                OutlinedTextField(
                    jumlah, { jumlah = it.filter { c -> c.isDigit() }.take(15) },
                    label = { Text("Jumlah (Rp)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                // Notes are cut to 200 characters as they are typed.
                OutlinedTextField(ket, { ket = it.take(200) }, label = { Text("Keterangan (opsional)") }, singleLine = true)
                // Shows the last message returned by `simpan`, which stays until the next save
                // attempt.
                galat?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
