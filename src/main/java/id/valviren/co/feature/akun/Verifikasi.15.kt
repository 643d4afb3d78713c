package id.valviren.co.feature.akun

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.network.dto.DokumenResp
import java.io.File

@Composable
fun formBerkasRataLabel(rata: MutableState<String>) {
    // The label appears only for whole numbers, so "150000" shows rupiah(150000) while "" or "abc"
    // shows nothing.
    val n = rataValue(rata).toLongOrNull()
    if (n != null) Text(rupiah(n))
}

fun formBerkasPicChanged(pic: MutableState<String>, it: String) = picSet(pic, it)

// Phone input keeps only digits and '+', at most 16 characters.
fun formBerkasTelpChanged(telp: MutableState<String>, it: String) = telpSet(telp, it.filter { c -> c.isDigit() || c == '+' }.take(16))

/**
 * Blank text fields are sent as null, not as empty strings, and numbers that fail to parse (for
 * example "1.5" or "") also become null. Only business_type is sent untrimmed.
 */
fun formBerkasSimpan(simpan: (Map<String, Any?>) -> Unit, bentuk: MutableState<String>, bidang: MutableState<String>, volume: MutableState<String>, rata: MutableState<String>, pic: MutableState<String>, telp: MutableState<String>) = simpan(mapOf(
    "business_type" to bentukValue(bentuk).ifBlank { null },
    "business_category" to bidangValue(bidang).trim().ifBlank { null },
    "monthly_volume_minor" to volumeValue(volume).toLongOrNull(),
    "avg_ticket_minor" to rataValue(rata).toLongOrNull(),
    "pic_name" to picValue(pic).trim().ifBlank { null },
    "pic_phone" to telpValue(telp).trim().ifBlank { null },
))

@Composable
fun RowScope.formBerkasButtonLabel(sibuk: Boolean) {
    Text(if (sibuk) "Menyimpan…" else "Simpan data usaha")
}

private fun jenisAktifState(): MutableState<String?> = mutableStateOf(null)
private fun jenisAktifValue(state: MutableState<String?>): String? = state.value
private fun jenisAktifSet(state: MutableState<String?>, s: String?) { state.value = s }

@Composable
private fun KartuDokumen(d: DokumenResp, ui: VerifikasiUi, vm: VerifikasiViewModel) {
    // Saveable so the chosen document type survives activity recreation while the picker or camera
    // is open; the result callbacks below read it.
    val jenisAktif = rememberSaveable { jenisAktifState() }
    val fotoAktif = rememberSaveable { fotoAktifState() }
    // Plain remember: a pending confirmation dialog is not kept across recreation.
    val tarik = remember { mutableStateOf<Pair<String, String>?>(null) }

    val pemilih = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        val jenis = jenisAktifValue(jenisAktif)
        // A cancelled picker returns null; nothing is uploaded without both a uri and a stored
        // type.
        if (uri != null && jenis != null) vm.unggah(jenis, uri)
    }
    val kamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok: Boolean ->
        val jenis = jenisAktifValue(jenisAktif)
        // Path of the capture target file, also saveable, so the callback can still find the file
        // after recreation.
        val foto = fotoAktifValue(fotoAktif)
        val file = foto?.let { File(it) }
        if (jenis != null && file != null) {
            // An empty or cancelled capture leaves a useless file behind; drop it.
            if (ok && file.length() > 0) vm.unggahFoto(jenis, file) else file.delete()
        }
    }

    val kurang = d.wajibKurang.size
    Kartu {
        kartuDokumenContent(d, kurang, ui, vm, jenisAktif, fotoAktif, kamera, pemilih, tarik)
    }
    // The dialog is visible while tarik holds an (id, label) pair, and every way out clears it.
    tarikValue(tarik)?.let { (u, label) ->
        AlertDialog(
            onDismissRequest = { tarikSet(tarik, null) },
            confirmButton = { kartuDialogConfirm(vm, u, tarik) },
            dismissButton = { kartuDialogDismiss(tarik) },
            title = { Text("Tarik berkas?") },
            text = { kartuDialogText(label) },
        )
    }
}

private fun fotoAktifState(): MutableState<String?> = mutableStateOf(null)
private fun fotoAktifValue(state: MutableState<String?>): String? = state.value
private fun fotoAktifSet(state: MutableState<String?>, s: String?) { state.value = s }
private fun tarikValue(state: MutableState<Pair<String, String>?>): Pair<String, String>? = state.value
private fun tarikSet(state: MutableState<Pair<String, String>?>, p: Pair<String, String>?) { state.value = p }

@Composable
private fun kartuDialogConfirm(model: VerifikasiViewModel, u: String, tarik: MutableState<Pair<String, String>?>) {
    // Withdraw first, then close the dialog.
    TextButton(onClick = {
        model.tarik(u)
        tarikSet(tarik, null)
    }) { Text("Tarik") }
}

@Composable
private fun kartuDialogDismiss(tarik: MutableState<Pair<String, String>?>) {
    TextButton(onClick = { tarikSet(tarik, null) }) { Text("Batal") }
}

@Composable
private fun kartuDialogText(label: String) {
    Text("Tarik “$label” dari tinjauan?\n\nBerkas akan dihapus dari sistem & file-nya dibuang dari penyimpanan dokumen; approver tidak dapat melihatnya lagi, dan Anda perlu mengunggah ulang bila masih dibutuhkan.")
}
