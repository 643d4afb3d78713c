package id.valviren.co.feature.akun

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonObject

// Kartu perbaikan berkas: menampilkan catatan petugas dan membuka formulir isi ulang.
@Composable
private fun KartuBerkas(b: JsonObject, ui: VerifikasiUi, vm: VerifikasiViewModel) {
    // Held with remember, so the open form collapses again after a configuration change.
    var bukaForm by remember { mutableStateOf(false) }
    SectionCard("📎", "Lengkapi Berkas Anda") {
        Text("Berkas Anda ditolak pada beberapa bagian. Isi ulang data di bawah lalu kirim untuk verifikasi ulang.", style = MaterialTheme.typography.bodySmall)
        // The officer's note panel appears only when the note is not blank.
        b.str("AutentikasiCatatan").takeIf { it.isNotBlank() }?.let {
            Surface {
                Column(Modifier.padding(12.dp)) {
                    Text("Catatan petugas", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
                    Text(it, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Pressing again while the form is open leaves it open.
        Button(
            onClick = { bukaForm = true },
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF59E0B)),
        ) { Text("Isi Ulang Sekarang") }
        // The form closes only through batal, since simpan goes straight to the view model and
        // never resets bukaForm. The form stays visible while saving, with ui.sibuk and
        // ui.galatBerkas shown inside it.
        AnimatedVisibility(bukaForm) {
            FormBerkas(b, ui.galatBerkas, ui.sibuk, batal = { bukaForm = false }, simpan = vm::simpanBerkas)
        }
    }
}
