package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * This locale gives Indonesian month names in the displayed birth date.
 */
private val LOKAL_ID: Locale = Locale.forLanguageTag("id-ID")

// KYC input form: identity, birth data, address, occupation and source of funds,
// followed by the server error and the cancel/submit buttons. Validation errors are
// only shown after the user has tried to submit once.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormKyc(
    awal: IsianKyc,
    pilihanSumber: List<String>,
    galatServer: String?,
    sibuk: Boolean,
    batal: () -> Unit,
    kirim: (IsianKyc) -> Unit
) {
    // The state is seeded from awal only once. Later changes to awal do not reset what the user
    // has typed.
    val isian = remember { mutableStateOf(awal) }
    val coba = remember { mutableStateOf(false) }
    val pilihTanggal = remember { mutableStateOf(false) }
    // Errors stay hidden until the first submit attempt. After that they are recomputed on every
    // recomposition, so each field's message clears as soon as the edit makes it valid.
    val g = if (coba.value) validasiKyc(isian.value) else emptyMap()

    // The kunci argument must match a key returned by validasiKyc, or that field never shows its
    // error.
    @Composable
    fun Kolom(
        nilai: String,
        ubah: (String) -> Unit,
        label: String,
        kunci: String,
        bantuan: String? = null,
        tipe: KeyboardType = KeyboardType.Text
    ) {
        // A validation error replaces the helper text, and the helper returns once the error
        // clears.
        OutlinedTextField(
            value = nilai,
            onValueChange = ubah,
            singleLine = true,
            label = { Text(label) },
            isError = g[kunci] != null,
            supportingText = g[kunci]?.let { { Text(it) } } ?: bantuan?.let { { Text(it) } },
            keyboardOptions = KeyboardOptions(keyboardType = tipe),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        )
    }

    Column(Modifier.padding(top = 12.dp)) {
        HorizontalDivider(Modifier.padding(bottom = 8.dp))
        Kolom(
            isian.value.namaLengkap,
            { isian.value = isian.value.copy(namaLengkap = it) },
            "Nama lengkap",
            "nama_lengkap",
            "Sesuai KTP"
        )
        // Pasted or typed input keeps only digits and is cut to 16. For example, "3201-23" becomes
        // "320123", and the helper then shows (6/16).
        Kolom(
            isian.value.nik,
            { isian.value = isian.value.copy(nik = it.filter(Char::isDigit).take(16)) },
            "NIK",
            "nik",
            "16 digit pada KTP (${isian.value.nik.length}/16)",
            KeyboardType.NumberPassword
        )
        // Ikon membuka kalender; teksnya hanya tampilan, nilai sesungguhnya disimpan ISO.
        val tanggal = isian.value.tanggalLahir
        // The stored value is ISO, for example "2000-01-05", which shows as "5 Januari 2000". A
        // blank or unparseable value shows an empty field instead of throwing.
        val tanggalTampil = tanggal.takeIf { it.isNotBlank() }?.let {
            runCatching {
                LocalDate.parse(it)
                    .format(DateTimeFormatter.ofPattern("d MMMM yyyy", LOKAL_ID))
            }.getOrNull()
        } ?: ""
        val galatTanggal = g["tanggal_lahir"]
        OutlinedTextField(
            value = tanggalTampil,
            onValueChange = {},
            readOnly = true,
            label = { Text(stringResource(R.string.akun_tanggal_lahir)) },
            trailingIcon = {
                IconButton(onClick = { pilihTanggal.value = true }) {
                    Icon(Icons.Filled.DateRange, null)
                }
            },
            isError = galatTanggal != null,
            supportingText = galatTanggal?.let { { Text(it) } },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        )
        Kolom(
            isian.value.tempatLahir,
            { isian.value = isian.value.copy(tempatLahir = it) },
            "Tempat lahir",
            "tempat_lahir"
        )
        Kolom(
            isian.value.alamat,
            { isian.value = isian.value.copy(alamat = it) },
            "Alamat",
            "alamat",
            "Sesuai KTP"
        )
        Kolom(
            isian.value.kota,
            { isian.value = isian.value.copy(kota = it) },
            "Kota/kabupaten",
            "kota"
        )
        Kolom(
            isian.value.provinsi,
            { isian.value = isian.value.copy(provinsi = it) },
            "Provinsi",
            "provinsi"
        )
        Kolom(
            isian.value.pekerjaan,
            { isian.value = isian.value.copy(pekerjaan = it) },
            "Pekerjaan",
            "pekerjaan",
            "mis. Wiraswasta"
        )
        val buka = remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = buka.value,
            onExpandedChange = { buka.value = it },
            modifier = Modifier.padding(top = 4.dp)
        ) {
            // The field is read-only, so sumberDana can only become one of pilihanSumber.
            // menuAnchor ties the dropdown's position to this field.
            OutlinedTextField(
                value = isian.value.sumberDana,
                onValueChange = {},
                readOnly = true,
                singleLine = true,
                label = { Text(stringResource(R.string.akun_sumber_dana)) },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(buka.value)
                },
                isError = g["sumber_dana"] != null,
                supportingText = g["sumber_dana"]?.let { { Text(it) } },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            ExposedDropdownMenu(
                expanded = buka.value,
                onDismissRequest = { buka.value = false }
            ) {
                pilihanSumber.forEach { opsi ->
                    DropdownMenuItem(
                        text = { Text(opsi) },
                        onClick = {
                            isian.value = isian.value.copy(sumberDana = opsi)
                            buka.value = false
                        }
                    )
                }
            }
        }
        // The server error sits apart from the field errors and is shown whether or not a submit
        // has been attempted.
        if (galatServer != null) Text(
            galatServer,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 6.dp)
        )
        Row(
            Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TextButton(onClick = batal) { Text(stringResource(R.string.umum_batal)) }
            // This validates the current input directly rather than reading g. Before the first
            // attempt g is always empty, and it was computed in the previous composition.
            Button(
                onClick = {
                    coba.value = true
                    if (validasiKyc(isian.value).isEmpty()) kirim(isian.value)
                },
                enabled = !sibuk,
                modifier = Modifier.weight(1f)
            ) {
                // While sibuk is true, the button is disabled and shows a spinner, so a request in
                // flight cannot be sent twice.
                if (sibuk) CircularProgressIndicator(
                    Modifier.size(16.dp),
                    strokeWidth = 2.dp
                ) else Text(stringResource(R.string.umum_kirim))
            }
        }
    }
    // Dialog kalender; tanggal terpilih disimpan lalu dialog ditutup.
    if (pilihTanggal.value) {
        // The calendar opens on the current ISO value. Choosing a date stores it and closes the
        // dialog in the same step.
        DialogTanggalLahir(
            isian.value.tanggalLahir,
            { pilihTanggal.value = false },
            {
                isian.value = isian.value.copy(tanggalLahir = it)
                pilihTanggal.value = false
            }
        )
    }
}
