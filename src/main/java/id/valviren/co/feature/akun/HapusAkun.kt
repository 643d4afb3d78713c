/*
 * Shows the account deletion request screen, where the user enters a password, a six-digit code
 * and an optional reason. Status and message come from the view model as lifecycle-aware state,
 * and the text inputs live in composition state. On submit, a coroutine runs the biometric
 * confirmation and then passes the current field values to vm.ajukan.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.TampilanJson
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.security.konfirmasiBiometrik
import kotlinx.coroutines.launch

@Composable
fun HapusAkunScreen(
    kembali: () -> Unit, vm: HapusAkunViewModel = hiltViewModel(),
) {
    // A null status hides the card below; a null pesan hides the message line.
    val status by vm.status.collectAsStateWithLifecycle()
    val pesan by vm.pesan.collectAsStateWithLifecycle()
    // The safe cast yields null rather than throwing when the context is not a FragmentActivity.
    val activity = LocalContext.current as? FragmentActivity
    val scope = rememberCoroutineScope()

    // These use remember, not rememberSaveable, so typed input is lost when the activity is
    // recreated, for example on rotation.
    var sandi by remember { mutableStateOf("") }
    var totp by remember { mutableStateOf("") }
    var alasan by remember { mutableStateOf("") }

    // The lambda reads sandi, totp and alasan through their state delegates when it runs, so it
    // sees current input even though it is only rebuilt when scope, activity or vm change.
    val onAjukan = remember(scope, activity, vm) {
        {
            // This coroutine is cancelled if the screen leaves composition while the biometric
            // prompt is still open.
            scope.launch {
                // Without a FragmentActivity no biometric prompt is shown and the request goes ahead.
                val lanjut = activity?.let { konfirmasiBiometrik(it, "Konfirmasi hapus akun") } ?: true
                if (lanjut) vm.ajukan(sandi, totp, alasan)
            }
            // The trailing Unit makes the lambda return Unit instead of the Job from launch.
            Unit
        }
    }

    Scaffold(topBar = { BilahAtas("Hapus akun", kembali) }) { p ->
        Column(
            Modifier.padding(p).fillMaxSize()
                .verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "Permintaan ini membuat tiket untuk petugas. Data transaksi tetap disimpan 5 tahun sesuai ketentuan.",
                style = MaterialTheme.typography.bodyMedium,
            )
            status?.let { json -> Kartu { TampilanJson(json) } }
            OutlinedTextField(sandi, { sandi = it }, Modifier.fillMaxWidth(), label = { Text("Sandi") }, visualTransformation = PasswordVisualTransformation())
            // Input is cut to digits and then to six characters, so "12a34567" becomes "123456".
            OutlinedTextField(totp, { totp = it.filter(Char::isDigit).take(6) }, Modifier.fillMaxWidth(), label = { Text("Kode 6 digit") })
            OutlinedTextField(alasan, { alasan = it }, Modifier.fillMaxWidth(), label = { Text("Alasan (opsional)") })
            pesan?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
            // Only the password gates the button, so a request can be sent with an empty code.
            TombolUtama("Ajukan hapus akun", onAjukan, aktif = sandi.isNotBlank())
        }
    }
}
