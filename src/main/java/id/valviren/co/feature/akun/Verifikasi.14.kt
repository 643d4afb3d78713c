package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.valviren.co.core.common.rupiah

// ── Data bisnis (usaha) ──────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormBerkas(ketua: KetuaState) {
    // These delegates read and write ketua's states directly, so every edit lands in KetuaState.
    var bentuk by ketua.bentuk
    var bidang by ketua.bidang
    var volume by ketua.volume
    var rata by ketua.rata
    var pic by ketua.pic
    var telp by ketua.telp
    // Menu open state stays local, so it resets whenever this form leaves composition.
    var buka by remember { mutableStateOf(false) }

    SubLabel("Bentuk Usaha")
    ExposedDropdownMenuBox(expanded = buka, onExpandedChange = { buka = it }) {
        // Read-only field showing the label of the chosen business form, or the raw key if unknown.
        OutlinedTextField(
            value = BENTUK_USAHA[bentuk] ?: bentuk,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
            readOnly = true,
            label = { Text("Pilih bentuk usaha") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(buka) },
        )
        ExposedDropdownMenu(expanded = buka, onDismissRequest = { buka = false }) {
            // Items follow BENTUK_USAHA's iteration order; a click stores the key, not the label.
            BENTUK_USAHA.forEach { (k, v) ->
                DropdownMenuItem(
                    text = { Text(v) },
                    onClick = { bentuk = k; buka = false },
                )
            }
        }
    }

    SubLabel("Bidang / Jenis Usaha")
    VerifInput(bidang, { bidang = it }, placeholder = "Mis. Kuliner, Fashion, Agribisnis…")

    // Amounts keep digits only, at most 15 of them.
    SubLabel("Volume Bisnis (rupiah / bulan)")
    // Fifteen digits top out at 999,999,999,999,999, well under Long.MAX_VALUE, so toLongOrNull
    // returns null only for an empty field and the rupiah hint then disappears.
    VerifInput(
        volume, { v -> volume = v.filter { it.isDigit() }.take(15) }, placeholder = "8",
        supportingText = { volume.toLongOrNull()?.let { n -> Text(rupiah(n)) } },
    )

    SubLabel("Rata-rata Pendapatan Bersih / Bulan (rupiah)")
    VerifInput(
        rata, { v -> rata = v.filter { it.isDigit() }.take(15) }, placeholder = "4",
        supportingText = { rata.toLongOrNull()?.let { n -> Text(rupiah(n)) } },
    )

    SubLabel("Nama PIC (penanggung jawab)")
    VerifInput(pic, { pic = it }, placeholder = "Nama penanggung jawab usaha")

    SubLabel("No. WhatsApp / Telp")
    // '+' and spaces are accepted anywhere in the number, not only as a prefix.
    VerifInput(telp, { v -> telp = v.filter { it.isDigit() || it == '+' || it == ' ' }.take(20) }, placeholder = "+62…")

    Spacer(Modifier.height(6.dp))
    Text("Data ditinjau admin. Detail usaha didampingi tim admin.", fontSize = 10.sp, color = Ink3)
}

/**
 * Holds the form's state outside composition, so entries persist as long as this object does.
 * bentuk starts as "perorangan"; if that is not a key of BENTUK_USAHA, the field shows the raw
 * key.
 */
private class KetuaState {
    val namaLengkap = mutableStateOf("");  val nik = mutableStateOf("")
    val fotoT5 = mutableStateOf<AmbilFoto?>(null)

    val bentuk = mutableStateOf("perorangan");
    val bidang = mutableStateOf("");  val volume = mutableStateOf("");  val rata = mutableStateOf("")
    val pic = mutableStateOf("");  val telp = mutableStateOf("")
    val fotoKtpDepan = mutableStateOf<AmbilFoto?>(null)
    val fotoKtpBelakang = mutableStateOf<AmbilFoto?>(null)
}
