/*
 * Composable lock screen that keeps the app closed until a PIN or strong biometric check succeeds,
 * or until the user confirms signing out. It reads UI state and a biometric setting from the view
 * model, sends keypad digits and deletions to vm.tekan and vm.hapus, and reacts to the terbuka and
 * harusKeluar flags by calling vm.selesaiDiproses before the matching navigation callback. A
 * lockout deadline in the state drives a seconds countdown that disables the keypad and calls
 * vm.jedaSelesai once it passes. A biometric prompt is tried once on entry and again from the
 * fingerprint button.
 */
package id.valviren.co.feature.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.IkonBilahStatus
import id.valviren.co.core.designsystem.LatarMerek
import id.valviren.co.core.designsystem.WordmarkPutih
import id.valviren.co.core.designsystem.TitikPin
import id.valviren.co.core.designsystem.PapanAngka
import id.valviren.co.core.designsystem.kuningSandbox
import id.valviren.co.core.security.PANJANG_PIN
import id.valviren.co.core.security.biometrikKuatTersedia
import id.valviren.co.core.security.bukaDenganBiometrik
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Layar kunci aplikasi: buka dengan PIN atau biometrik, atau keluar
 * setelah konfirmasi.
 */
@Composable
fun KunciAplikasiScreen(
    buka: () -> Unit,
    keluar: () -> Unit,
    vm: KunciViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val biometrikAktif by vm.biometrik.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Null when the context is not a FragmentActivity; then the back button does nothing and
    // biometric attempts never reach the prompt.
    val aktivitas = ctx as? FragmentActivity
    val scope = rememberCoroutineScope()

    // Tombol sistem kembali memindahkan aplikasi ke belakang, tidak melewati kunci.
    IkonBilahStatus(ikonTerang = true)
    BackHandler { aktivitas?.moveTaskToBack(true) }

    // Buka begitu kunci terbuka.
    LaunchedEffect(ui.terbuka) {
        if (ui.terbuka) {
            // The event is reported as handled before navigating; the effect is keyed on
            // ui.terbuka, so it reruns only when that flag changes.
            vm.selesaiDiproses()
            buka()
        }
    }
    // Keluar bila view model memintanya.
    LaunchedEffect(ui.harusKeluar) {
        if (ui.harusKeluar) {
            // Same handling as unlocking: report first, then leave.
            vm.selesaiDiproses()
            keluar()
        }
    }

    // Needs both the view model's biometric setting and a strong biometric available on the
    // device; it is recomputed on every recomposition.
    val bisaBiometrik = biometrikAktif && biometrikKuatTersedia(ctx)
    fun cobaBiometrik(): Job =
        scope.launch {
            // Only a true result unlocks through vm.bukaBiometrik; a false result leaves the user
            // on the PIN keypad with no message.
            if (aktivitas != null && bukaDenganBiometrik(aktivitas, "Buka ValviRen")) {
                vm.bukaBiometrik()
            }
        }
    // Keyed on Unit, so this runs once when the screen enters composition, using the bisaBiometrik
    // value of that first pass; if biometrics become usable later, only the button triggers a
    // prompt.
    LaunchedEffect(Unit) { if (bisaBiometrik) cobaBiometrik() }

    // Hitung mundur jeda percobaan (detik).
    val sisaJeda by produceState<Long?>(null, ui.jedaSampaiMs) {
        // produceState restarts whenever jedaSampaiMs changes, so a new lockout deadline replaces
        // the running countdown.
        val s = ui.jedaSampaiMs
        if (s == null) {
            value = null
        } else {
            while (true) {
                // Whole seconds plus one, so the message never shows zero while still waiting; for
                // example, 2600 ms left gives 2 + 1 = 3 and 400 ms left gives 0 + 1 = 1.
                val d = ((s - System.currentTimeMillis()) / 1000) + 1
                // Once the deadline is reached the countdown clears and the view model is told;
                // otherwise the loop checks again every 250 ms.
                if (s <= System.currentTimeMillis()) {
                    value = null
                    vm.jedaSelesai()
                    break
                }
                value = d
                delay(250)
            }
        }
    }

    // Held with remember only, so an open dialog closes if the activity is recreated.
    var konfirmasiKeluar by remember { mutableStateOf(false) }

    LatarMerek(modifier = Modifier.fillMaxSize().pointerInput(Unit) { konsumsiSentuh() }) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            WordmarkPutih(tinggi = 26, modifier = Modifier.padding(top = 16.dp))

            Spacer(Modifier.weight(1f))

            // Gembok + ajakan
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .background(Color.White.copy(alpha = 0.16f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Rounded.Lock,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Masukkan PIN aplikasi",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color.White,
            )
            Spacer(Modifier.height(20.dp))

            TitikPin(
                terisi = ui.isian.length,
                panjang = PANJANG_PIN,
                galat = ui.galat,
                getar = ui.getar,
                gelap = true,
            )

            // Pesan galat atau hitung mundur jeda
            val pesanTampil = when {
                // A running lockout countdown takes precedence over any message from the view
                // model.
                sisaJeda != null -> "Terlalu banyak percobaan. Coba lagi dalam ${sisaJeda} detik."
                else -> ui.pesan
            }
            // A fixed height keeps the keypad from shifting as messages appear and disappear.
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .padding(top = 14.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The text is drawn in the warning yellow when there is an error or a lockout, and
                // in white otherwise.
                if (pesanTampil != null) {
                    Text(
                        text = pesanTampil,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (ui.galat || sisaJeda != null) kuningSandbox else Color.White,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            Spacer(Modifier.weight(0.6f))

            // Tombol biometrik hanya bila biometrik bisa dipakai.
            val bio: (@Composable () -> Unit)? = if (bisaBiometrik) {
                {
                    // Tapping starts another prompt in the same coroutine scope; each tap launches
                    // a new job.
                    IconButton(
                        onClick = { cobaBiometrik() },
                        modifier = Modifier.size(76.dp),
                    ) { Icon(Icons.Rounded.Fingerprint, contentDescription = "Buka dengan biometrik", tint = Color.White, modifier = Modifier.size(32.dp)) }
                }
            } else null

            // The keypad is disabled while a PIN check is running and for the whole lockout; the
            // fingerprint button fills its left slot only when biometrics are usable.
            PapanAngka(
                onAngka = vm::tekan,
                onHapus = vm::hapus,
                aktif = !ui.memeriksa && sisaJeda == null,
                gelap = true,
                kiri = bio,
            )

            // Keluar, dengan konfirmasi lebih dulu.
            TextButton(
                onClick = { konfirmasiKeluar = true },
                enabled = true,
                modifier = Modifier.padding(top = 12.dp),
            ) { Text("Keluar", color = Color.White) }
        }
    }

    // Confirming closes the dialog and calls keluar directly rather than through the view model;
    // dismissing or tapping outside only closes it.
    if (konfirmasiKeluar) {
        AlertDialog(
            onDismissRequest = { konfirmasiKeluar = false },
            confirmButton = {
                TextButton(onClick = { konfirmasiKeluar = false; keluar() }) { Text("Keluar") }
            },
            dismissButton = {
                TextButton(onClick = { konfirmasiKeluar = false }) { Text("Batal") }
            },
            title = { Text("Keluar dari perangkat ini?") },
            text = { Text("Anda perlu masuk lagi dengan email dan sandi. PIN aplikasi ikut dihapus.") },
        )
    }
}
