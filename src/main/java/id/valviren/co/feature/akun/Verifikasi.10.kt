package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.Kartu
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

private val LOKAL_ID = Locale.forLanguageTag("id-ID")

/** Dialog pemilih tanggal lahir; hanya tanggal sebelum hari ini yang bisa dipilih. */
@Composable
private fun DialogTanggalLahir(awal: String, tutup: () -> Unit, pilih: (String) -> Unit) {
    val hariIni = LocalDate.now()
    // Built once without keys; later changes to `awal` or to the current day do not reach this
    // state.
    val nya = remember {
        // An empty or unparsable `awal` gives null, so nothing is preselected.
        val millis = runCatching {
            LocalDate.parse(awal).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull()
        // The calendar opens on January 1990 even when a different date is preselected.
        DatePickerState(
            locale = LOKAL_ID,
            initialSelectedDateMillis = millis,
            initialDisplayedDateMillis = LocalDate.of(1990, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            yearRange = 1920..hariIni.year,
            selectableDates = object : SelectableDates {
                // The picker reports each day as UTC midnight, so the day is read in UTC and
                // compared with the local `hariIni`; today and later dates are disabled.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneOffset.UTC).toLocalDate().isBefore(hariIni)
            },
        )
    }
    DatePickerDialog(
        onDismissRequest = tutup,
        confirmButton = {
            TextButton(
                enabled = nya.selectedDateMillis != null,
                onClick = {
                    nya.selectedDateMillis?.let { ms ->
                        val tgl = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
                        // Passes ISO format, e.g. 1990-01-01 gives "1990-01-01".
                        pilih(tgl.toString())
                    }
                },
            ) { Text("Pilih") }
        },
        dismissButton = { TextButton(onClick = tutup) { Text("Batal") } },
    ) {
        // The headline uses Indonesian month names, e.g. 5 March 1990 shows as "5 Maret 1990".
        DatePicker(
            state = nya,
            title = { Text("Tanggal Lahir", modifier = Modifier.padding(start = 24.dp, top = 16.dp)) },
            headline = {
                val teksTgl = nya.selectedDateMillis?.let { ms ->
                    Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
                        .format(DateTimeFormatter.ofPattern("d MMMM yyyy", LOKAL_ID))
                } ?: "Pilih tanggal"
                Text(
                    teksTgl,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.padding(start = 24.dp, end = 12.dp, bottom = 12.dp),
                )
            },
            showModeToggle = false,
        )
    }
}

@Composable
private fun KartuBerkas(ui: VerifikasiUi, vm: VerifikasiViewModel) {
    val b = ui.berkas
    // Stays null when there is no `berkas`.
    val st = b?.let { teks(it, "status") }
    // Form tertutup lagi setiap kali status tersimpan berubah.
    val bukaForm = rememberSaveable(ui.tersimpan) { mutableStateOf(false) }

    Kartu {
        IsiKartuBerkas(ui, b, st, bukaForm, vm, this)
    }
}
