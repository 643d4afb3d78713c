/*
 * Shows a one-time secret in a screenshot-protected dialog and copies its values to the clipboard
 * flagged as sensitive, with a delayed wipe. DialogRahasia renders each value through
 * NilaiRahasia, whose copy button calls salinRahasia. One remembered flag, toggled by the checkbox
 * row, controls both the Close button and dismiss requests. salinRahasia sets the clip, then posts
 * a main-thread callback that runs after HAPUS_PAPAN_KLIP_MS and clears the clipboard only if it
 * still holds the same text or cannot be read.
 */
package id.valviren.co.feature.developer

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.RahasiaSekali

/**
 * Delay before the copied secret is wiped: 60,000 ms, matching the 60 seconds named in the toast
 * text.
 */
private const val HAPUS_PAPAN_KLIP_MS = 60_000L

fun salinRahasia(ctx: Context, label: String, nilai: String) {
    // If the clipboard service is missing, nothing is copied and no wipe is scheduled.
    val cm = ctx.getSystemService(ClipboardManager::class.java) ?: return
    val klip = ClipData.newPlainText(label, nilai).apply {
        // The extras are replaced with a bundle carrying only the sensitive flag, which from API
        // 33 makes the system hide the clip contents in its copy preview.
        description.extras = PersistableBundle().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            } else {
                // Konstanta EXTRA_IS_SENSITIVE baru ada di API 33; kuncinya ditulis langsung.
                putBoolean("android.content.extra.IS_SENSITIVE", true)
            }
        }
    }
    cm.setPrimaryClip(klip)
    // Di bawah API 33 beri tahu pengguna bahwa rahasia akan dihapus dari papan klip dalam 60 detik.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the system shows its own copy confirmation, so this toast covers only older
        // versions.
        Toast.makeText(ctx, "$label disalin · dihapus dari papan klip dalam 60 detik", Toast.LENGTH_SHORT).show()
    }
    // Setelah 60 detik kosongkan papan klip, tetapi hanya bila isinya masih rahasia ini.
    val aplikasi = ctx.applicationContext
    // The callback captures the application context rather than ctx, so a closed screen is not
    // held for the full 60 seconds. The callback is posted on the main looper and is never
    // cancelled, so it still runs after the dialog closes.
    Handler(Looper.getMainLooper()).postDelayed({
        val cm2 = aplikasi.getSystemService(ClipboardManager::class.java) ?: return@postDelayed
        // From Android 10 an app in the background reads no clip (null, or an exception): the clip
        // can't be compared then, so it is cleared as promised.
        val klipnya = runCatching { cm2.primaryClip }.getOrNull()
        // Only the first item's text is compared, and any exception while reading it yields null.
        val nilainya = runCatching { klipnya?.getItemAt(0)?.text?.toString() }.getOrNull()
        // With nilai "xyz", a readable clip holding "abc" returns here and keeps the user's newer
        // copy. A clip holding "xyz", or a null clip, falls through and is cleared.
        if (klipnya != null && nilainya != nilai) return@postDelayed // isi papan klip sudah berganti — biarkan saja
        // clearPrimaryClip exists only from API 28, so older versions overwrite the clip with a
        // new plain-text one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cm2.clearPrimaryClip()
        else cm2.setPrimaryClip(ClipData.newPlainText("", ""))
    }, HAPUS_PAPAN_KLIP_MS)
}

/**
 * Dialog untuk secret yang hanya ditampilkan satu kali.
 * [r].jenis KREDENSIAL menampilkan client ID (bila ada) dan client secret;
 * jenis lainnya hanya menampilkan secret webhook.
 * Dialog tidak bisa ditutup sebelum pengguna menandai "sudah menyalin dan menyimpan".
 */
@Composable
fun DialogRahasia(r: RahasiaSekali, tutup: () -> Unit) {
    val ctx = LocalContext.current
    // Starts unchecked, so a fresh dialog can't be closed until the user ticks the box. It is
    // remembered only for this composition of the dialog.
    var sudah by remember { mutableStateOf(false) }
    // Back press and outside clicks are disabled, and any other dismiss request calls tutup only
    // once sudah is true.
    Dialog(
        onDismissRequest = { if (sudah) tutup() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            // Cegah tangkapan layar dari permukaan ini.
            securePolicy = SecureFlagPolicy.SecureOn,
        ),
    ) {
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
        ) {
            // The column scrolls, so every value and the Close button stay reachable when the
            // dialog is taller than the screen.
            Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Icon(Icons.Rounded.Key, null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
                Text(
                    if (r.jenis == RahasiaSekali.Jenis.KREDENSIAL) "Simpan client secret" else "Simpan secret webhook",
                    fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall,
                )
                Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.errorContainer) {
                    Text(
                        "Secret ini hanya ditampilkan SEKALI. Otorisasi disimpan sebagai hash di server dan tidak dapat dipulihkan. Salin ke penyimpanan kata sandi sekarang.",
                        Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // A null clientId leaves out the Client ID row entirely.
                r.clientId?.let { NilaiRahasia("Client ID", it) { salinRahasia(ctx, "Client ID", it) } }
                NilaiRahasia(if (r.jenis == RahasiaSekali.Jenis.KREDENSIAL) "Client secret" else "Secret webhook", r.secret) {
                    // The clipboard label is "Secret" for both kinds, even though the on-screen
                    // label differs.
                    salinRahasia(ctx, "Secret", r.secret)
                }
                // A notice appears only when secretLamaSampai is non-null, with its time formatted
                // by waktuWib.
                r.secretLamaSampai?.let {
                    Text(
                        "Secret lama masih berlaku sampai ${waktuWib(it)}. Perbarui server Anda sebelum waktu itu.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Clicking anywhere on the row flips the flag, and the checkbox sets it directly
                // to its new value, so both routes stay in sync.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().clickable { sudah = !sudah }) {
                    Checkbox(sudah, { sudah = it })
                    Text("Saya sudah menyalin dan menyimpan secret ini", style = MaterialTheme.typography.bodyMedium)
                }
                // tutup is called directly here. It is reachable only while sudah is true because
                // the button is otherwise disabled.
                Button(onClick = tutup, enabled = sudah, modifier = Modifier.fillMaxWidth()) {
                    Text("Tutup")
                }
            }
        }
    }
}

/**
 * Shows one labelled value in monospace beside a copy button. The button's content description
 * includes the label, so each copy action is announced separately.
 */
@Composable
private fun NilaiRahasia(label: String, nilai: String, salin: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(10.dp)).padding(start = 12.dp),
        ) {
            // weight(1f) gives the text all width left after the icon, so long secrets wrap and
            // the copy button stays at the row's end.
            Text(
                nilai,
                Modifier.weight(1f).padding(vertical = 10.dp),
                fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodyMedium,
            )
            IconButton(onClick = salin) { Icon(Icons.Rounded.ContentCopy, "Salin $label") }
        }
    }
}
