package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.teks
import kotlinx.serialization.json.JsonObject

// Form data usaha: isian awal diambil dari objek berkas, lalu dikirim lewat simpan sebagai peta.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormBerkas(
    b: JsonObject,
    galat: String?,
    sibuk: Boolean,
    batal: () -> Unit,
    simpan: (Map<String, Any?>) -> Unit,
) {
    // The initial values are read from b only on the first composition, because remember has no
    // key. If a different b arrives later, the typed values stay as they are.
    var bentuk by remember { mutableStateOf(teks(b, "business_type").orEmpty()) }
    var bidang by remember { mutableStateOf(teks(b, "business_category").orEmpty()) }
    // A missing number shows as an empty field. It is kept as text and is only turned back into a
    // number when displayed or sent.
    var volume by remember { mutableStateOf(angka(b, "monthly_volume_minor")?.toString().orEmpty()) }
    var rata by remember { mutableStateOf(angka(b, "avg_ticket_minor")?.toString().orEmpty()) }
    var pic by remember { mutableStateOf(teks(b, "pic_name").orEmpty()) }
    var telp by remember { mutableStateOf(teks(b, "pic_phone").orEmpty()) }
    var buka by remember { mutableStateOf(false) }
    Column(Modifier.padding(top = 10.dp)) {
        HorizontalDivider(Modifier.padding(bottom = 8.dp))
        ExposedDropdownMenuBox(buka, { buka = it }) {
            // The field shows the BENTUK label for a known code. An unknown code is shown with
            // spaces for underscores and a capital first letter, so "usaha_lain" becomes "Usaha
            // lain". An empty code shows the prompt. The field is read-only, so the value changes
            // only through the menu.
            OutlinedTextField(
                value = BENTUK.firstOrNull { it.first == bentuk }?.second
                    ?: bentuk.replace("_", " ").replaceFirstChar { it.uppercase() }.ifEmpty { "Pilih bentuk usaha" },
                onValueChange = {}, readOnly = true, singleLine = true, modifier = Modifier.fillMaxWidth().menuAnchor(),
                label = { Text("Bentuk usaha *") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(buka) },
            )
            ExposedDropdownMenu(buka, { buka = false }) {
                // The menu stores the code, not the label, and closes once an item is picked.
                BENTUK.forEach { (kode, label) -> DropdownMenuItem(text = { Text(label) }, onClick = { bentuk = kode; buka = false }) }
            }
        }
        OutlinedTextField(bidang, { bidang = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Kategori usaha *") }, placeholder = { Text("Contoh: Retail, Makanan & minuman, Jasa") },
        )
        // Teks bantuan menampilkan angka yang sudah diisi, atau petunjuk selama masih kosong.
        OutlinedTextField(volume, { volume = it.filter(Char::isDigit).take(15) }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Perkiraan transaksi sebulan (IDR)") },
            supportingText = {
                Text(volume.toLongOrNull()?.let { "IDR %,d".format(it) }
                    ?: "Perkiraan perputaran uang keluar-masuk dalam sebulan, jumlah kasar saja")
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // Non-digits are dropped, including pasted separators. The length is capped at 15 digits,
        // which is far below the Long limit, so toLongOrNull fails only on an empty field. The
        // hint formats 1500000 as "IDR 1,500,000", using the device locale's grouping mark.
        OutlinedTextField(rata, { rata = it.filter(Char::isDigit).take(15) }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Rata-rata nilai transaksi (IDR)") },
            supportingText = {
                Text(rata.toLongOrNull()?.let { "IDR %,d".format(it) }
                    ?: "Rata-rata nilai sekali transaksi pelanggan Anda")
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        OutlinedTextField(pic, { pic = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Nama penanggung jawab *") },
        )
        // The phone keyboard is only an input hint, and every character typed is kept.
        OutlinedTextField(telp, { telp = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Telepon penanggung jawab *") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        if (galat != null) Text(galat, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 6.dp))
        Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = batal) { Text("Nanti saja") }
            // Text values are trimmed and sent even when empty, and empty numbers are sent as
            // null. The button stays disabled while sibuk is true, so a second send cannot start
            // during a pending one.
            Button(
                onClick = {
                    simpan(
                        mapOf(
                            "business_type" to bentuk.trim(),
                            "business_category" to bidang.trim(),
                            "monthly_volume_minor" to volume.toLongOrNull(),
                            "avg_ticket_minor" to rata.toLongOrNull(),
                            "pic_name" to pic.trim(),
                            "pic_phone" to telp.trim(),
                        ),
                    )
                },
                enabled = !sibuk, modifier = Modifier.weight(1f),
            ) { if (sibuk) CircularProgressIndicator(strokeWidth = 2.dp) else Text("Kirim") }
        }
    }
}

// Pilihan bentuk usaha: kode yang dikirim dan label yang ditampilkan.
private val BENTUK = listOf(
    "perorangan" to "Perorangan",
    "persekutuan_komanditer" to "Persekutuan komanditer (CV)",
    "persekutuan_perdata" to "Persekutuan perdata (terbatas)",
    "persekutuan_firma" to "Persekutuan firma (Fa)",
    "perkumpulan" to "Perkumpulan berbadan hukum",
    "perseroan_terbatas" to "Perseroan terbatas (PT)",
)
