package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** Kotak pilihan sumber dana; menu terbuka/tertutup mengikuti [buka]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun sumberDanaBox(
    g: Map<String, String?>,
    sIsian: MutableState<IsianKyc>,
    buka: MutableState<Boolean>,
    pilihanSumber: List<String>,
) {
    // The box and the menu both read buka, so this one state opens and closes them together.
    ExposedDropdownMenuBox(expanded = buka.value, onExpandedChange = { buka.value = it }) {
        sumberDanaDropdown(g, sIsian, buka, pilihanSumber)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.sumberDanaDropdown(
    g: Map<String, String?>,
    sIsian: MutableState<IsianKyc>,
    buka: MutableState<Boolean>,
    pilihanSumber: List<String>,
) {
    // Error text and error state both come from the "sumber_dana" key of g; with no entry, the
    // field shows neither.
    val isian = sIsian.value
    // Hanya-baca: nilai dipilih lewat menu, kolom menampilkan label atau nilai mentahnya.
    OutlinedTextField(
        value = LABEL_SUMBER_DANA[isian.sumberDana] ?: isian.sumberDana,
        onValueChange = {},
        modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
        readOnly = true,
        label = { Text("Sumber dana") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = buka.value) },
        supportingText = g["sumber_dana"]?.let { t -> { Text(t) } },
        isError = g["sumber_dana"] != null,
    )
    // Dismissing only closes the menu; sumberDana keeps its earlier value.
    ExposedDropdownMenu(expanded = buka.value, onDismissRequest = { buka.value = false }) {
        // A pick replaces only sumberDana in the copied form, then closes the menu.
        pilihanSumber.forEach { v ->
            DropdownMenuItem(
                text = { Text(LABEL_SUMBER_DANA[v] ?: v) },
                onClick = {
                    sIsian.value = sIsian.value.copy(sumberDana = v)
                    buka.value = false
                },
            )
        }
    }
}

/** Tandai percobaan kirim; isian hanya dikirim bila lolos validasi. */
private fun kirimKyc(
    kirim: (IsianKyc) -> Unit,
    coba: MutableState<Boolean>,
    sIsian: MutableState<IsianKyc>,
) {
    // coba is set before validation, so it stays true even when the form fails and nothing is
    // sent.
    coba.value = true
    // Sending happens only when validasiKyc returns no entries; any entry blocks kirim.
    if (validasiKyc(sIsian.value).isEmpty()) {
        kirim(sIsian.value)
    }
}

@Composable
private fun RowScope.labelKirim(sibuk: Boolean) {
    Text(if (sibuk) "Mengirim\u2026" else "Kirim untuk verifikasi")
}

/**
 * Closes the picker without touching tanggalLahir.
 */
private fun tutupPilihTanggal(pilihTanggal: MutableState<Boolean>) {
    pilihTanggal.value = false
}

private fun setTanggalLahir(
    sIsian: MutableState<IsianKyc>,
    pilihTanggal: MutableState<Boolean>,
    tanggal: String,
) {
    // The date string is stored as given, with no format check here.
    sIsian.value = sIsian.value.copy(tanggalLahir = tanggal)
    pilihTanggal.value = false
}
