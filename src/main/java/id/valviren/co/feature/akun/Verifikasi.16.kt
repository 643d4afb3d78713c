package id.valviren.co.feature.akun

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.DokumenResp

// Body of the document card: an icon with its caption, and for each subject group a
// heading followed by the document rows with their dividers.
@Composable
private fun KartuDokumen(
    vm: VerifikasiViewModel,
    ui: VerifikasiUi,
    jenisAktif: MutableState<String?>,
    fotoAktif: MutableState<Uri?>,
    kamera: ManagedActivityResultLauncher<Uri, Boolean>,
    pemilih: ManagedActivityResultLauncher<String, Uri?>,
    tarik: MutableState<Pair<String, String>?>
) {
    // When ui.dok is null the card is still drawn, from a default DokumenResp.
    val d = ui.dok ?: DokumenResp()
    // Counts missing files across both groups, not per group.
    val kurang = d.persyaratan.count { !it.ada }
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Ikon(Icons.Rounded.Description, oranyeTunda)
            Column(
                modifier = Modifier.weight(1f).padding(start = 12.dp)
            ) {
                // The heading follows wajibLengkap, not kurang; kurang only fills the count, e.g.
                // 2 of 5 requirements without a file gives "2 dokumen wajib belum diterima".
                val s = if (d.wajibLengkap) "Dokumen wajib lengkap" else "$kurang dokumen wajib belum diterima"
                val semiBold = FontWeight.SemiBold
                val hijau = if (d.wajibLengkap) {
                    hijauOk
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
                Text(text = s, color = hijau, fontWeight = semiBold)
                Text(
                    text = "PDF, JPG, PNG, atau WEBP, maks 8 MB. Foto dari kamera dikompres otomatis.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Groups always appear in this order, kyc then kyb; a requirement whose subjek is anything
        // else is never listed.
        for ((subjek, judul) in listOf("kyc" to "Identitas pemilik", "kyb" to "Dokumen usaha")) {
            // Requirements without a subject count as business documents
            val daftar = d.persyaratan.filter { (it.subjek ?: "kyb") == subjek }
            // An empty group gets no heading.
            if (daftar.isNotEmpty()) {
                Text(
                    text = judul.uppercase(),
                    modifier = Modifier.padding(top = 14.dp, bottom = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
                daftar.forEachIndexed { i, r ->
                    if (i > 0) {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 4.dp),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
                    }
                    // Uploaded items are matched to the requirement by their "jenis" text, so one
                    // row may show several files.
                    val list = d.items.filter { teks(it, "jenis") == r.jenis }
                    val mengunggah = ui.mengunggah
                    val sibuk = ui.sibuk
                    val function = remember(vm, jenisAktif, r, fotoAktif, kamera) {
                        {
                            // The type is recorded before launching, so the result handler knows
                            // which requirement the new photo belongs to.
                            jenisAktif.value = r.jenis
                            val uri = vm.uriFotoBaru()
                            fotoAktif.value = uri
                            kamera.launch(uri)
                        }
                    }
                    val function1 = remember(jenisAktif, r, pemilih) {
                        {
                            jenisAktif.value = r.jenis
                            // The picker accepts any MIME type.
                            pemilih.launch("*/*")
                        }
                    }
                    val function2 = remember(r) {
                        { given0: String -> tarik.value = r.jenis to given0 }
                    }
                    BarisDokumen(r, list, mengunggah, sibuk, function, function1, function2)
                }
            }
        }
    }
}
