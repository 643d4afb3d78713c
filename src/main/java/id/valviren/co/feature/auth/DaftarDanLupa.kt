/*
 * Renders the merchant sign-up and forgot-password screens, both driven by one form view model
 * whose ui state is collected on each screen. Each screen shows either the success text with a
 * button back to sign-in, or its input fields, captcha, optional error and submit button inside
 * the shared KerangkaForm scaffold. Text fields read through ui.get and write back through vm.isi
 * using a string key, so the view model holds every typed value.
 */
package id.valviren.co.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.TombolUtama

@Composable
fun DaftarScreen(kembali: () -> Unit, vm: FormAuthViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and the
    // delegated ui is re-read on every recomposition.
    val ui by vm.ui.collectAsStateWithLifecycle()
    KerangkaForm(judul = "Daftar akun merchant", kembali = kembali) {
        // Once sukses is set, the whole form is replaced, so no field or captcha stays on screen.
        if (ui.sukses != null) {
            // ui is a delegated property, so the null check cannot smart-cast it and the non-null
            // assertion is needed.
            Text(ui.sukses!!)
            TombolUtama("Kembali ke Masuk", onClick = kembali)
        } else {
            // Each key string must be one that both FormUi.get and vm.isi recognise, since Kolom
            // reads and writes by that key.
            Kolom(vm, ui, "nama", "Nama lengkap")
            Kolom(vm, ui, "usaha", "Nama usaha")
            Kolom(vm, ui, "email", "Email", KeyboardType.Email)
            Kolom(vm, ui, "telepon", "Telepon (opsional)", KeyboardType.Phone)
            // KeyboardType.Password also makes Kolom mask the text.
            Kolom(vm, ui, "sandi", "Kata sandi", KeyboardType.Password)
            // The captcha answer goes to FormUi.jawaban (jawab), the slot the field shows and the
            // request sends.
            KolomCaptcha(ui.captcha, ui.jawaban, ubah = { vm.jawab(it) }, muatUlang = { vm.muatCaptcha() })
            ui.galat?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // memuat passes the view model's loading flag to the button while the request runs.
            TombolUtama("Daftar", onClick = { vm.daftar() }, memuat = ui.memuat)
        }
    }
}

@Composable
fun LupaSandiScreen(kembali: () -> Unit, vm: FormAuthViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    KerangkaForm(judul = "Lupa kata sandi", kembali = kembali) {
        if (ui.sukses != null) {
            Text(ui.sukses!!)
            TombolUtama("Kembali ke Masuk", onClick = kembali)
        } else {
            Kolom(vm, ui, "email", "Email akun", KeyboardType.Email)
            KolomCaptcha(ui.captcha, ui.jawaban, ubah = { vm.jawab(it) }, muatUlang = { vm.muatCaptcha() })
            ui.galat?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            TombolUtama("Kirim tautan atur ulang", onClick = { vm.lupaSandi() }, memuat = ui.memuat)
        }
    }
}

// Kolom isian satu baris; kunci k menentukan field form yang dibaca dan diisi.
@Composable
private fun Kolom(vm: FormAuthViewModel, ui: FormUi, k: String, label: String, tipe: KeyboardType = KeyboardType.Text) {
    // Passing Password, as for "sandi", shows dots; every other type shows plain text.
    OutlinedTextField(
        value = ui.get(k), onValueChange = { vm.isi(k, it) }, modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        visualTransformation = if (tipe == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = tipe), singleLine = true,
    )
}

@Composable
private fun KerangkaForm(judul: String, kembali: () -> Unit, isi: @Composable () -> Unit) {
    // padding(p) keeps content below the top bar, and imePadding after verticalScroll adds the
    // keyboard height inside the scrolled content, so the last fields can be scrolled above the
    // keyboard.
    Scaffold(topBar = { BilahAtas(judul, kembali) }) { p ->
        Column(
            modifier = Modifier
                .padding(p)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) { isi() }
    }
}
