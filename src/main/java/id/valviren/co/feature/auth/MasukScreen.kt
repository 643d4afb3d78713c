/*
 * Renders the sign-in form and drives it entirely from MasukViewModel: the screen collects the
 * `ui` state and the active environment as flows, and every edit goes back through `vm.ubah` with
 * a copied state. Choosing Sandbox applies at once. Choosing Produksi only raises a local flag
 * that opens a confirmation dialog, and the environment changes only after the user confirms. The
 * optional session message and the error message both use the `Pemberitahuan` notice row at the
 * end of the file. Sign-up and forgot-password navigation are left entirely to the caller's
 * callbacks.
 */
package id.valviren.co.feature.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.LatarMerek
import id.valviren.co.core.designsystem.PitaStatus
import id.valviren.co.core.designsystem.TombolUtama

/**
 * Layar Masuk: ganti lingkungan (pindah ke Produksi butuh konfirmasi), email + sandi,
 * 2FA bila diperlukan, captcha, lupa sandi, dan daftar.
 */
@Composable
fun MasukScreen(
    keDaftar: () -> Unit,
    keLupaSandi: () -> Unit,
    pesanSesi: String? = null,
    vm: MasukViewModel = hiltViewModel(),
) {
    // Every field reads its value from this state, so the text fields are controlled: typed text
    // appears only after `vm.ubah` has produced a new state with it.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Selects which environment chip is highlighted and whether tapping Produksi needs to open the
    // dialog.
    val env by vm.lingkungan.collectAsStateWithLifecycle()
    // Held with plain `remember`, so an open confirmation dialog does not survive activity
    // recreation and comes back closed.
    var konfirmasiProduksi by remember { mutableStateOf(false) }
    // `rememberSaveable` keeps the show-password toggle across recreation. It starts false, so the
    // password is masked by default.
    var lihatSandi by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LatarMerek { }
        PitaStatus()
        // `weight(1f)` gives this column the height left below the header rows, so a long form
        // scrolls inside it. `imePadding` keeps the lower fields above the on-screen keyboard.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Masuk", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)

            // Pesan sesi (bila ada), ditampilkan di atas formulir.
            if (pesanSesi != null) {
                // Uses the same error-styled box as `galat`, but it is shown whenever the caller
                // passes a non-null message, independent of the view model state.
                Pemberitahuan(pesan = pesanSesi)
            }

            // --- Lingkungan ---
            Text("Lingkungan", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Switching back to Sandbox needs no confirmation and calls the view model
                // directly.
                ChipMerek(env == Lingkungan.SANDBOX, { vm.setLingkungan(Lingkungan.SANDBOX) }, "Sandbox")
                ChipMerek(env == Lingkungan.PRODUKSI, {
                    // Tapping Produksi while it is already selected does nothing; otherwise it
                    // only opens the dialog below and does not change the environment yet.
                    if (env != Lingkungan.PRODUKSI) konfirmasiProduksi = true
                }, "Produksi")
            }

            // --- Email & sandi ---
            OutlinedTextField(
                value = ui.email, onValueChange = { v -> vm.ubah { it.copy(email = v) } },
                label = { Text("Email") }, singleLine = true, shape = RoundedCornerShape(14.dp),
                leadingIcon = { Icon(Icons.Rounded.Email, contentDescription = null) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                modifier = Modifier.fillMaxWidth(),
            )
            // Masking is purely visual: `ui.sandi` always holds the plain text, whichever
            // transformation is active.
            OutlinedTextField(
                value = ui.sandi, onValueChange = { v -> vm.ubah { it.copy(sandi = v) } },
                label = { Text("Sandi") }, singleLine = true, shape = RoundedCornerShape(14.dp),
                leadingIcon = { Icon(Icons.Rounded.Lock, contentDescription = null) },
                visualTransformation = if (lihatSandi) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                trailingIcon = {
                    IconButton(onClick = { lihatSandi = !lihatSandi }) {
                        // The icon shows the action a tap will take, so while the password is
                        // visible it shows VisibilityOff and the "Sembunyikan sandi" label.
                        Icon(
                            if (lihatSandi) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                            contentDescription = if (lihatSandi) "Sembunyikan sandi" else "Tampilkan sandi",
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )
            // Shown only while `ui.minta2fa` is true. Hiding it removes the field from
            // composition, but any entered `kode2fa` stays in the view model state.
            AnimatedVisibility(
                visible = ui.minta2fa,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // Non-digits are dropped before the length is capped, so pasting "12-34 567"
                // stores "123456" and anything past six digits is ignored.
                OutlinedTextField(
                    value = ui.kode2fa, onValueChange = { v -> vm.ubah { it.copy(kode2fa = v.filter { c -> c.isDigit() }.take(6)) } },
                    label = { Text("Kode 2FA (6 digit)") }, singleLine = true, shape = RoundedCornerShape(14.dp),
                    leadingIcon = { Icon(Icons.Rounded.Key, contentDescription = null) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // --- Captcha ---
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surface).padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The answer edits go through `vm.ubah` like the other fields, and the reload
                // action calls `vm.muatCaptcha` on the view model.
                KolomCaptcha(
                    captcha = ui.captcha, jawaban = ui.jawaban,
                    ubah = { v -> vm.ubah { it.copy(jawaban = v) } },
                    muatUlang = { vm.muatCaptcha() },
                )
            }

            // --- Galat ---
            AnimatedVisibility(
                visible = ui.galat != null,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // The `let` matters during the exit animation: by then `galat` is already null, so
                // the content renders nothing while the area shrinks instead of failing on a null
                // message.
                ui.galat?.let { Pemberitahuan(pesan = it) }
            }

            // The submit step is `vm.masuk`, which works from the state built up through `ubah`.
            // `ui.memuat` is passed straight through to the button.
            TombolUtama(
                teks = "Masuk", onClick = { vm.masuk() }, memuat = ui.memuat,
            )

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Both links call the caller's navigation callbacks directly, without touching the
                // view model.
                TextButton(onClick = keLupaSandi) { Text("Lupa sandi?") }
                TextButton(onClick = keDaftar) { Text("Buat akun") }
            }
        }
    }

    // Dialog konfirmasi pindah ke Produksi.
    if (konfirmasiProduksi) {
        // Only the confirm button applies PRODUKSI, and it clears the flag in the same click.
        // Dismissing outside the dialog or pressing Batal just closes it and keeps the current
        // environment.
        AlertDialog(
            onDismissRequest = { konfirmasiProduksi = false },
            title = { Text("Beralih ke Produksi?") },
            text = { Text("Semua transaksi di lingkungan Produksi nyata dan tidak bisa dibatalkan. Lanjutkan?") },
            confirmButton = {
                TextButton(onClick = { vm.setLingkungan(Lingkungan.PRODUKSI); konfirmasiProduksi = false }) { Text("Lanjutkan") }
            },
            dismissButton = { TextButton(onClick = { konfirmasiProduksi = false }) { Text("Batal") } },
        )
    }
}

/**
 * Shows an error-coloured notice with an icon and a message. The icon has a null content
 * description, so accessibility services announce only the text.
 */
@Composable
private fun Pemberitahuan(pesan: String) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.errorContainer).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(Icons.Rounded.ErrorOutline, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.error)
        Text(pesan, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onErrorContainer)
    }
}
