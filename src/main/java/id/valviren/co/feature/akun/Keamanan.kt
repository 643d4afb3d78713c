/*
 * Shows the account security screen: a two-step verification card, a change-password form, and
 * tappable cards that open the app lock, device and activity screens through the callbacks passed
 * in. State comes from KeamananViewModel flows collected with the lifecycle. Both forms read the
 * shared KeamananUi and send actions back through vm methods, so the view model holds results, the
 * busy flag and error text, while the composables keep only the typed input. One-off messages
 * arrive in ui.snackbar and are acknowledged with snackbarTerbaca once shown.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import kotlinx.coroutines.launch

// Label dan warna meteran kekuatan sandi, urut skor 0..3 dari kekuatanSandi.
private val LABEL_KEKUATAN = listOf("Terlalu pendek", "Cukup", "Baik", "Kuat")

/** Keamanan akun: verifikasi dua langkah, ganti kata sandi, tautan ke kunci, perangkat, dan aktivitas. */
@Composable
fun KeamananScreen(
    kembali: () -> Unit,
    bukaKunci: () -> Unit,
    bukaPerangkat: () -> Unit,
    bukaAktivitas: () -> Unit,
    vm: KeamananViewModel = hiltViewModel(),
) {
    // ui drives the two-step and password cards, while the lock card reads two separate flows
    // below.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val kunciAktif by vm.kunciAktif.collectAsStateWithLifecycle()
    val adaPin by vm.adaPin.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the message text. showSnackbar suspends until the snackbar is dismissed, and only
    // then is snackbarTerbaca called. If a new message arrives first, the effect restarts, the old
    // snackbar is cancelled and its acknowledgement is skipped.
    LaunchedEffect(ui.snackbar) { ui.snackbar?.let { snackbar.showSnackbar(it); vm.snackbarTerbaca() } }

    Scaffold(topBar = { BilahAtas("Keamanan", kembali) }, snackbarHost = { SnackbarHost(snackbar) }) { p ->
        Column(
            Modifier.padding(p).fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            KartuDuaLangkah(ui, vm)
            KartuGantiSandi(ui, vm)
            Kartu(onClick = bukaKunci) {
                Text("Kunci aplikasi", fontWeight = FontWeight.SemiBold)
                // Shows Aktif only when the lock flag is on and a PIN exists, so a flag without a
                // PIN reads as Nonaktif.
                Text(
                    if (kunciAktif && adaPin) "Aktif" else "Nonaktif",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Kartu(onClick = bukaPerangkat) {
                Text("Perangkat", fontWeight = FontWeight.SemiBold)
                // A null device count has not arrived yet and shows as Memuat….
                Text(
                    ui.perangkatAktif?.let { "$it perangkat aktif" } ?: "Memuat…",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Kartu(onClick = bukaAktivitas) {
                Text("Riwayat login & aktivitas", fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Picks its layout from two fields, checked in this order: a non-null setup shows the enrolment
 * steps with Batal and Aktifkan. Otherwise totpAktif true shows the code field and the disable
 * button, false shows the setup button, and null shows the header alone with no chip.
 */
@Composable
private fun KartuDuaLangkah(ui: KeamananUi, vm: KeamananViewModel) {
    val ctx = LocalContext.current
    val uri = LocalUriHandler.current
    val scope = rememberCoroutineScope()
    // Held as a MutableState object rather than a delegate because the same holder is handed to
    // KonfirmasiMatikan2faLambda below.
    val kode = remember { mutableStateOf("") }
    val setup = ui.setup
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Verifikasi dua langkah", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            when (ui.totpAktif) {
                true -> ChipStatus("Aktif", hijauOk)
                false -> ChipStatus("Nonaktif", oranyeTunda)
                null -> Unit
            }
        }
        if (setup != null) {
            Text(
                "Tambahkan akun ke aplikasi autentikator dengan kunci di bawah, lalu isi kode 6 digit yang muncul.",
                Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodySmall,
            )
            // Each part of setup is optional: the key row and the open button each appear only
            // when their value is present.
            setup.rahasia?.let { BarisInfo("Kunci", kelompokkanRahasia(it), mono = true, salin = true) }
            // Any exception from openUri is swallowed by runCatching, so a URI that no app can
            // open leaves the screen as it is instead of crashing.
            setup.uri?.let { u -> TextButton(onClick = { runCatching { uri.openUri(u) } }) { Text("Buka di aplikasi autentikator") } }
        }
        // Enrolling and disabling both need a code, so the field shows in either case; its filter
        // keeps digits only, capped at six.
        if (setup != null || ui.totpAktif == true) {
            OutlinedTextField(
                kode.value, { kode.value = it.filter(Char::isDigit).take(6) },
                Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text("Kode 6 digit") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            )
        }
        when {
            setup != null -> Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = vm::batalSetup) { Text("Batal") }
                // Enabled only at exactly six digits. The field is cleared right after aktifkan2fa
                // is called, whatever the outcome.
                TombolUtama(
                    "Aktifkan", { vm.aktifkan2fa(kode.value); kode.value = "" }, Modifier.weight(1f),
                    aktif = kode.value.length == 6, memuat = ui.sibuk,
                )
            }
            ui.totpAktif == true -> {
                // Remembered per context and view model. It receives the kode holder itself, not
                // the current text, and that holder stays the same across recompositions, so it
                // need not be a key.
                val matikan = remember(ctx, vm) { KonfirmasiMatikan2faLambda(ctx, vm, kode) }
                // invoke runs inside a coroutine, and kode is cleared only after it returns. The
                // button stays disabled while the view model is busy or the code is not six
                // digits.
                OutlinedButton(
                    onClick = { scope.launch { matikan.invoke(); kode.value = "" } },
                    enabled = kode.value.length == 6 && !ui.sibuk,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                ) { Text("Matikan verifikasi dua langkah", color = MaterialTheme.colorScheme.error) }
            }
            // The click object is remembered per vm, so each recomposition passes the same
            // instance.
            ui.totpAktif == false -> TombolUtama(
                "Siapkan verifikasi dua langkah", remember(vm) { Siapkan2faReferensi(vm) },
                Modifier.padding(top = 8.dp), memuat = ui.sibuk,
            )
        }
    }
}

/**
 * The three inputs live only here. The view model receives them once, through gantiSandi, and
 * reports back through galatSandi, sibuk and sandiBerhasil.
 */
@Composable
private fun KartuGantiSandi(ui: KeamananUi, vm: KeamananViewModel) {
    var lama by remember { mutableStateOf("") }
    var baru by remember { mutableStateOf("") }
    var ulangi by remember { mutableStateOf("") }
    // A successful change bumps sandiBerhasil, which empties the form.
    LaunchedEffect(ui.sandiBerhasil) { if (ui.sandiBerhasil > 0) { lama = ""; baru = ""; ulangi = "" } }
    // Recomputed on every recomposition from the new password. The label lookup below needs it to
    // be 0 to 3.
    val skor = kekuatanSandi(baru)
    Kartu {
        Text("Ganti kata sandi", fontWeight = FontWeight.SemiBold)
        OutlinedTextField(
            lama, { lama = it }, Modifier.fillMaxWidth(), label = { Text("Kata sandi saat ini") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        OutlinedTextField(
            baru, { baru = it }, Modifier.fillMaxWidth(), label = { Text("Kata sandi baru") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        if (baru.isNotEmpty()) {
            // Each score adds a quarter step: 0 gives 0.25 and 3 a full bar. Scores of 2 and above
            // turn the bar green.
            LinearProgressIndicator(
                progress = { (skor + 1) / 4f },
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                color = if (skor >= 2) hijauOk else oranyeTunda,
            )
            // kekuatanSandi must return 0..3 here, since the score indexes LABEL_KEKUATAN
            // directly.
            Text(LABEL_KEKUATAN[skor], style = MaterialTheme.typography.labelSmall)
        }
        // Flagged only once something is typed and it differs from the new password, so an empty
        // field is not shown red.
        OutlinedTextField(
            ulangi, { ulangi = it }, Modifier.fillMaxWidth(), label = { Text("Ulangi kata sandi baru") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
            isError = ulangi.isNotEmpty() && ulangi != baru,
        )
        ui.galatSandi?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        // Needs both passwords non-blank and an exact repeat. The strength score does not gate the
        // button, so a password scored 0 can still be sent.
        TombolUtama(
            "Ganti kata sandi", { vm.gantiSandi(lama, baru) }, Modifier.padding(top = 8.dp),
            aktif = lama.isNotBlank() && baru.isNotBlank() && baru == ulangi, memuat = ui.sibuk,
        )
    }
}
