package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

private fun readIsian(state: MutableState<IsianKyc>) = state.value

private fun writeIsian(
    state: MutableState<IsianKyc>,
    kyc: IsianKyc,
) {
    state.value = kyc
}

private fun readCoba(state: MutableState<Boolean>) = state.value

private fun writeCoba(
    state: MutableState<Boolean>,
    z: Boolean,
) {
    state.value = z
}

private fun readPilihTanggal(state: MutableState<Boolean>) = state.value

private fun writePilihTanggal(
    state: MutableState<Boolean>,
    z: Boolean,
) {
    state.value = z
}

@Composable
private fun Kolom(
    isian: Map<String, String>,
    nilai: String,
    ubah: (String) -> Unit,
    label: String,
    kunci: String,
    bantuan: String? = null,
    ketik: KeyboardType = KeyboardType.Text,
) {
    // Any entry under kunci marks the field as an error; only a missing key counts as valid.
    val isError = isian[kunci] != null
    // Error menang atas bantuan; kalau dua-duanya null, tak ada teks pendukung.
    val teks = isian[kunci] ?: bantuan
    OutlinedTextField(
        value = nilai,
        onValueChange = ubah,
        label = { Text(label) },
        singleLine = true,
        isError = isError,
        supportingText = teks?.let { s ->
            { Text(s) }
        },
        keyboardOptions = KeyboardOptions(keyboardType = ketik),
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
    )
}

private fun onNamaChanged(state: MutableState<IsianKyc>, baru: String) {
    // copy builds a whole new IsianKyc with the other fields kept, written back as a single state
    // change.
    writeIsian(state, readIsian(state).copy(nama = baru))
}

// NIK: hanya digit, paling banyak 16.
private fun onNikChanged(state: MutableState<IsianKyc>, v: String) {
    val kyc = readIsian(state)
    // Filter before take so separators don't use up the 16 slots: "3201-2345-6789-0123" keeps all
    // 16 digits. Extra digits are dropped, not rejected.
    val digits = v.filter { it.isDigit() }.take(16)
    writeIsian(state, kyc.copy(nik = digits))
}

/**
 * Discards the input, so a field using this as its handler keeps its current value.
 */
private fun ignoreChange(it: String) {
}

@Composable
private fun KycText(teks: String) {
    Text(teks)
}

@Composable
private fun KycPilihTanggalButton(pilihTanggal: MutableState<Boolean>) {
    TextButton(
        onClick = remember {
            {
                writePilihTanggal(pilihTanggal, true)
            }
        },
    ) { Text("Pilih Tanggal") }
}

private fun onAlamatChanged(state: MutableState<IsianKyc>, baru: String) {
    writeIsian(state, readIsian(state).copy(alamat = baru))
}

private fun onNoHpChanged(state: MutableState<IsianKyc>, baru: String) {
    writeIsian(state, readIsian(state).copy(noHp = baru))
}

private fun onEmailChanged(state: MutableState<IsianKyc>, baru: String) {
    writeIsian(state, readIsian(state).copy(email = baru))
}

private fun onPekerjaanChanged(state: MutableState<IsianKyc>, baru: String) {
    writeIsian(state, readIsian(state).copy(pekerjaan = baru))
}

private fun onKodePosChanged(state: MutableState<IsianKyc>, baru: String) {
    writeIsian(state, readIsian(state).copy(kodePos = baru))
}

private fun readBuka(state: MutableState<Boolean>) = state.value

private fun writeBuka(
    state: MutableState<Boolean>,
    z: Boolean,
) {
    state.value = z
}
