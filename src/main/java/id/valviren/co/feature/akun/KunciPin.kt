/*
 * Manages the app PIN lock: a summary with enable, change PIN, disable, timeout choice and a
 * biometric switch, plus a keypad flow for entering PINs. KunciPinViewModel's ui.tahap decides
 * which one is drawn: RINGKASAN gives the summary and any other stage gives the keypad flow.
 * Inside a flow, the system back, the top-bar arrow and Batal all call vm.batal. The summary reads
 * separate flows for adaPin, kunciAktif, tunggu and biometrik. The keypad reads the typed digits,
 * error state and message from ui and forwards each key press to the view model.
 */
package id.valviren.co.feature.akun

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.PapanAngka
import id.valviren.co.core.designsystem.TitikPin
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.security.PANJANG_PIN
import kotlinx.coroutines.launch

/** Kunci aplikasi dengan PIN: aktifkan, ganti, matikan, waktu tunggu, dan buka dengan biometrik. */
@Composable
fun KunciPinScreen(kembali: () -> Unit, vm: KunciPinViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The snackbar stays until dismissed, and only then does snackbarTerbaca clear the message. A
    // new message restarts the effect.
    LaunchedEffect(ui.snackbar) { ui.snackbar?.let { snackbar.showSnackbar(it); vm.snackbarTerbaca() } }
    // Every stage except RINGKASAN counts as being inside a PIN flow.
    val dalamAlur = ui.tahap != TahapPin.RINGKASAN
    // Back inside a PIN flow cancels the flow instead of leaving the screen.
    BackHandler(enabled = dalamAlur) { vm.batal() }
    // The top-bar arrow follows the same rule as the system back: batal inside a flow, kembali
    // otherwise.
    Scaffold(
        topBar = { BilahAtas("Kunci aplikasi", if (dalamAlur) vm::batal else kembali) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { p ->
        if (dalamAlur) AlurPin(ui, vm, Modifier.padding(p)) else Ringkasan(vm, Modifier.padding(p))
    }
}

@Composable
private fun Ringkasan(vm: KunciPinViewModel, modifier: Modifier) {
    // The summary reads these four flows directly rather than through ui.
    val adaPin by vm.adaPin.collectAsStateWithLifecycle()
    val kunciAktif by vm.kunciAktif.collectAsStateWithLifecycle()
    val tunggu by vm.tunggu.collectAsStateWithLifecycle()
    val biometrik by vm.biometrik.collectAsStateWithLifecycle()
    // The lock counts as on only when the flag is set and a PIN is stored.
    val aktif = kunciAktif && adaPin
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Kartu {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Kunci dengan PIN", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                if (aktif) ChipStatus("Aktif", hijauOk) else ChipStatus("Nonaktif", oranyeTunda)
            }
            Text(
                "Aplikasi meminta PIN $PANJANG_PIN angka setiap kali dibuka lagi setelah waktu tunggu.",
                Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // With the lock off, only the enable button shows. With it on, Ganti PIN and Matikan
            // share the row in equal widths.
            if (!aktif) {
                TombolUtama("Aktifkan kunci aplikasi", vm::mulaiAktifkan, Modifier.padding(top = 10.dp))
            } else {
                Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = remember(vm) { MulaiUbahRujukan(vm) }, modifier = Modifier.weight(1f)) { Text("Ganti PIN") }
                    OutlinedButton(onClick = vm::mulaiMatikan, modifier = Modifier.weight(1f)) {
                        Text("Matikan", color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
        // The timeout and biometric cards exist only while the lock is on.
        if (aktif) {
            Kartu {
                Text("Kunci setelah", fontWeight = FontWeight.SemiBold)
                FlowRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each option is read as seconds: 0 shows Langsung and 300 shows 5 menit.
                    // Integer division drops the remainder, so 90 would also read 1 menit. The
                    // chip equal to tunggu is the selected one.
                    PreferensiAplikasi.PILIHAN_TUNGGU.forEach { d ->
                        ChipMerek(tunggu == d, { vm.setTunggu(d) }, if (d == 0) "Langsung" else "${d / 60} menit")
                    }
                }
            }
            Kartu {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Buka dengan biometrik", fontWeight = FontWeight.SemiBold)
                        Text(
                            "Sidik jari atau wajah; PIN tetap dapat dipakai.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Remembered per context and view model, so every toggle uses the same object.
                    val nyalakan = remember(ctx, vm) { AktifkanBiometrikLambda(ctx, vm) }
                    // The switch only mirrors biometrik, so it flips once the view model updates.
                    // Turning it on runs nyalakan in a coroutine. Turning it off calls
                    // setBiometrik(false) at once, with no prompt.
                    Switch(biometrik, { on -> if (on) scope.launch { nyalakan.invoke() } else vm.setBiometrik(false) })
                }
            }
        }
    }
}

@Composable
private fun AlurPin(ui: KunciPinUi, vm: KunciPinViewModel, modifier: Modifier) {
    // Drawn only outside RINGKASAN, so any stage other than VERIFIKASI and BUAT gets the repeat
    // title.
    val judul = when (ui.tahap) {
        TahapPin.VERIFIKASI -> "Masukkan PIN saat ini"
        TahapPin.BUAT -> "Buat PIN baru"
        else -> "Ulangi PIN baru"
    }
    Column(
        modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Text(judul, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // The number of filled dots equals the digits typed so far, out of PANJANG_PIN.
        TitikPin(ui.isian.length, PANJANG_PIN, galat = ui.galat, getar = ui.getar)
        // A message from the view model replaces the default length hint, and the error state
        // turns the text red.
        Text(
            ui.pesan ?: "$PANJANG_PIN angka",
            color = if (ui.galat) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // Key presses go straight to tekan and hapus. The pad is disabled while the view model is
        // processing.
        PapanAngka(vm::tekan, vm::hapus, Modifier.fillMaxWidth(), aktif = !ui.memproses)
        // A third way out of the flow, calling the same batal as both back paths.
        TextButton(onClick = vm::batal) { Text("Batal") }
    }
}
