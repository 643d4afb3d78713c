package id.valviren.co.feature.akun

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.biruInfoMerek
import java.util.Locale
import kotlinx.serialization.json.JsonObject

/**
 * Locale.ROOT keeps matching the same under every device locale; unknown statuses are shown
 * unchanged.
 */
private fun labelStatusMerchantPendek(s: String): String = when (s.lowercase(Locale.ROOT)) {
    "active" -> "aktif"
    "suspended" -> "ditangguhkan"
    "rejected" -> "ditolak"
    "pending" -> "menunggu verifikasi"
    else -> s
}

@Composable
private fun KartuIdentitas(ui: VerifikasiUi, vm: VerifikasiViewModel) {
    val k = ui.kyc
    // A missing KYC object or status counts as "belum", which shows the default text and the "Isi
    // Data Diri" button.
    val st = k?.teks("status") ?: "belum"
    // A "profil" value that is absent or not an object gives null, and the profile panel is
    // skipped.
    val pr = k?.get("profil") as? JsonObject
    // Keyed on ui.tersimpan, so the open flag resets to false whenever that value changes, closing
    // the form after a save; rememberSaveable also keeps the flag across configuration changes.
    val bukaForm = rememberSaveable(ui.tersimpan) { mutableStateOf(false) }
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Ikon(Icons.Rounded.Badge, biruInfoMerek)
            Text("Data diri (KYC)", modifier = Modifier.weight(1f).padding(start = 12.dp), fontWeight = FontWeight.SemiBold)
            ChipStatus(labelStatusKyc(st), warnaStatus(st == "terverifikasi", st == "ditinjau"))
        }
        if (pr != null) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Baris("NIK", maskNik(pr.teks("nik")))
                    Baris("Lahir", pr.teks("tanggal_lahir"))
                    Baris("Alamat", pr.teks("alamat"))
                    // Missing fields show "-", e.g. "bca" and "123" give "BCA · 123".
                    Baris("Bank", "${(pr.teks("bank") ?: "-").uppercase()} · ${pr.teks("no_rekening") ?: "-"}")
                }
            }
        }
        val s = when (st) {
            "terverifikasi" -> "Identitas sudah diverifikasi petugas. Perubahan data hanya dapat dilakukan melalui petugas."
            "ditinjau" -> "Data sedang ditinjau. Anda masih dapat memperbaikinya sampai diverifikasi — isi ulang seluruh kolom."
            else -> "Sebagai penyelenggara transfer dana, kami wajib mengenali pemilik akun (uji tuntas nasabah). Isi sesuai KTP."
        }
        Text(s, modifier = Modifier.padding(top = 10.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

        if (st != "terverifikasi" && !bukaForm.value) {
            Button(onClick = { bukaForm.value = true }, modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                Text(if (st == "ditinjau") "Perbaiki Data Diri" else "Isi Data Diri")
            }
        }
        // Also checks the status, so a form left open is hidden as soon as the record becomes
        // "terverifikasi".
        AnimatedVisibility(visible = bukaForm.value && st != "terverifikasi") {
            FormDataDiri(pr, k, ui, vm, onTutup = { bukaForm.value = false })
        }
    }
}
