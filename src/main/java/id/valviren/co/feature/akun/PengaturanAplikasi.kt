/*
 * Renders the app settings screen as one scrolling list of cards in display, security,
 * environment, data and about sections. Every value shown comes from seven state flows on the
 * injected view model, so the screen recomposes when any of them emits. User actions either go
 * back to the view model (theme choice, cache clearing, acknowledging a message) or leave the
 * screen through the kembali and bukaKunci callbacks, the URI handler or an email intent. Two
 * local flags decide whether the cache-confirmation and license dialogs are drawn after the
 * scaffold.
 */
package id.valviren.co.feature.akun

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.Tema
import id.valviren.co.core.data.ukuranBerkas
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda

/**
 * Pairs of library group and developer for the license dialog. Each pair produces two Text lines
 * there, and the dialog labels every entry Apache 2.0 whatever the pair holds.
 */
private val LISENSI = listOf(
    "Kotlin & kotlinx (coroutines, serialization)" to "JetBrains",
    "AndroidX & Jetpack Compose" to "Google / AOSP",
    "Material Components & Material Icons" to "Google",
    "Dagger Hilt" to "Google",
    "Room, DataStore, WorkManager, Biometric" to "Google / AOSP",
    "Retrofit" to "Square, Inc.",
    "OkHttp" to "Square, Inc.",
    "Firebase Cloud Messaging" to "Google"
)

// Label singkat waktu tunggu: detik di bawah satu menit, selain itu menit penuh.
private fun labelTunggu(detik: Int): String =
    if (detik < 60) "$detik dtk" else "${detik / 60} mnt"

// Baris status kartu kunci, mis. "Aktif · terkunci setelah 5 mnt"; 0 detik berarti langsung.
private fun statusKunci(aktif: Boolean, tungguDetik: Int): String = when {
    // The active check comes first, so statusKunci(false, 0) gives "Nonaktif". With true and 300
    // seconds it falls to the else branch and shows "5 mnt". With 90 seconds integer division
    // truncates, so it shows "1 mnt".
    !aktif -> "Nonaktif"
    tungguDetik == 0 -> "Aktif · terkunci langsung"
    else -> "Aktif · terkunci setelah ${labelTunggu(tungguDetik)}"
}

/**
 * kembali goes to the top bar, and bukaKunci runs when the lock card is tapped. vm defaults to the
 * Hilt-provided instance, so callers can pass their own.
 */
@Composable
fun PengaturanAplikasiScreen(
    kembali: () -> Unit,
    bukaKunci: () -> Unit,
    vm: PengaturanAplikasiViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle observes each flow only while the lifecycle is at least STARTED,
    // so these values stop updating while the screen is in the background.
    val tema by vm.tema.collectAsStateWithLifecycle()
    val aplikasiTerkunci by vm.kunciAktif.collectAsStateWithLifecycle()
    val tungguKunci by vm.tungguKunci.collectAsStateWithLifecycle()
    val adaPin by vm.adaPin.collectAsStateWithLifecycle()
    val lingkungan by vm.lingkungan.collectAsStateWithLifecycle()
    val ukuranCache by vm.ukuranCache.collectAsStateWithLifecycle()
    // A null value means there is no pending message for the snackbar.
    val pesan by vm.pesan.collectAsStateWithLifecycle()

    val ctx = LocalContext.current
    val uri = LocalUriHandler.current
    // Remembered so the same host state survives recomposition. A new instance on each pass would
    // drop a snackbar that is already showing.
    val snackbar = remember { SnackbarHostState() }
    // These flags use remember rather than rememberSaveable, so an open dialog closes after a
    // configuration change.
    var dialogCache by remember { mutableStateOf(false) }
    var dialogLisensi by remember { mutableStateOf(false) }

    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
    // pesanTerbaca called, so the message stays set while visible. If pesan changes mid-display,
    // the effect restarts and the old coroutine is cancelled before it acknowledges.
    LaunchedEffect(pesan) {
        pesan?.let { snackbar.showSnackbar(it); vm.pesanTerbaca() }
    }

    // The inner padding p is applied before fillMaxSize so the list starts below the top bar.
    Scaffold(
        topBar = { BilahAtas("Pengaturan aplikasi", kembali) },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { p ->
        LazyColumn(
            modifier = Modifier.padding(p).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // TAMPILAN
            item { JudulBagian("Tampilan") }
            // There is one chip per Tema entry, and a chip is selected when it equals the
            // collected tema. A tap only calls setTema, and the selection moves once the flow
            // emits the new value.
            item {
                Kartu {
                    Text("Tema", fontWeight = FontWeight.SemiBold)
                    FlowRow(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Tema.entries.forEach { t ->
                            ChipMerek(tema == t, { vm.setTema(t) }, t.label)
                        }
                    }
                    Keterangan(
                        "Warna merek ValviRen tetap dipakai; warna dinamis dari wallpaper tidak diterapkan."
                    )
                    HorizontalDivider(Modifier.padding(vertical = 12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Bahasa", fontWeight = FontWeight.SemiBold)
                            Text(
                                "Bahasa Indonesia",
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        // The language row is fixed text with no action attached.
                        ChipStatus("English menyusul", MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }

            // KEAMANAN
            item { JudulBagian("Keamanan") }
            item {
                // The whole card hands off to bukaKunci. The status needs both kunciAktif and
                // adaPin, so a lock that is switched on without a PIN still reads "Nonaktif".
                Kartu(onClick = bukaKunci) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Kunci aplikasi", fontWeight = FontWeight.SemiBold)
                            Text(
                                statusKunci(aplikasiTerkunci && adaPin, tungguKunci),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // This uses the same combined condition as the status text above, and the
                        // two must stay in step or the chip and the text will disagree.
                        if (aplikasiTerkunci && adaPin) {
                            ChipStatus("Aktif", hijauOk)
                        } else ChipStatus("Disarankan", oranyeTunda)
                    }
                }
            }

            // LINGKUNGAN
            item { JudulBagian("Lingkungan") }
            item {
                Kartu {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Lingkungan aktif", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                        // Any value other than SANDBOX is shown as Produksi.
                        if (lingkungan == Lingkungan.SANDBOX)
                            ChipStatus("Sandbox", oranyeTunda)
                        else ChipStatus("Produksi", hijauOk)
                    }
                    Keterangan(
                        "Untuk berganti lingkungan, keluar dari akun lalu pilih Sandbox atau Produksi di halaman masuk."
                    )
                }
            }

            // DATA
            item { JudulBagian("Data") }
            item {
                // Tapping only opens the confirmation dialog. The cache is cleared only when the
                // dialog is confirmed.
                Kartu(onClick = { dialogCache = true }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Hapus cache data", fontWeight = FontWeight.SemiBold)
                            // While ukuranCache is still null the line reads "menghitung…".
                            // Otherwise the size is formatted with ukuranBerkas.
                            Text(
                                "Daftar bank & berkas sementara · " +
                                    (ukuranCache?.let { ukuranBerkas(it) } ?: "menghitung…"),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Text("Hapus", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
                    }
                }
            }

            // TENTANG
            item { JudulBagian("Tentang") }
            item {
                Kartu {
                    // For example, versionName "1.2.0", versionCode 42 and debug true give "1.2.0
                    // (build 42) · debug". The if-expression is appended to the whole string.
                    BarisTentang("Versi", "${vm.build.versionName} (build ${vm.build.versionCode})" +
                            if (vm.build.debug) " · debug" else "")
                    BarisTentang("Penyelenggara", "Layanan transfer dana (PJP Kategori 3)")
                    HorizontalDivider(Modifier.padding(vertical = 8.dp))
                    // Opens the site URL taken from the build info through the Compose URI
                    // handler.
                    BarisTautan("Situs ValviRen") { uri.openUri(vm.build.situsUrl) }
                    BarisTautan("Hubungi dukungan · halo@dukungan.example") {
                        // ACTION_SENDTO with a mailto URI is offered only to email apps. The
                        // subject line carries versionName.
                        val surel = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:halo@dukungan.example"))
                            .putExtra(Intent.EXTRA_SUBJECT, "Bantuan aplikasi ValviRen Merchant ${vm.build.versionName}")
                        // Without an email app the exception is swallowed, so the tap does nothing
                        // visible.
                        try { ctx.startActivity(surel) } catch (_: ActivityNotFoundException) {}
                    }
                    // ikonLuar is false because this opens an in-app dialog rather than leaving
                    // the app.
                    BarisTautan("Lisensi sumber terbuka", ikonLuar = false) { dialogLisensi = true }
                }
            }
        }
    }

    // The dialog is drawn outside the scaffold while the flag is set. Confirm clears the flag and
    // then calls hapusCache. Cancel or an outside tap only clears the flag.
    if (dialogCache) {
        AlertDialog(
            onDismissRequest = { dialogCache = false },
            confirmButton = {
                TextButton(onClick = { dialogCache = false; vm.hapusCache() }) {
                    Text("Hapus")
                }
            },
            dismissButton = {
                TextButton(onClick = { dialogCache = false }) { Text("Batal") }
            },
            title = { Text("Hapus cache data?") },
            text = {
                Text(
                    "Hanya daftar bank dan berkas sementara yang dibersihkan. " +
                            "Transaksi, saldo, dan pengaturan Anda tidak terpengaruh."
                )
            }
        )
    }

    // The confirm button opens the license page but leaves dialogLisensi set, so the dialog is
    // still there on return. Only Tutup or a dismissal closes it.
    if (dialogLisensi) {
        AlertDialog(
            onDismissRequest = { dialogLisensi = false },
            icon = { Icon(Icons.Rounded.Info, null, tint = MaterialTheme.colorScheme.onSurfaceVariant) },
            confirmButton = {
                TextButton(onClick = {
                    uri.openUri("https://www.apache.org/licenses/LICENSE-2.0")
                }) { Text("Lisensi Apache 2.0") }
            },
            dismissButton = {
                TextButton(onClick = { dialogLisensi = false }) { Text("Tutup") }
            },
            title = { Text("Lisensi sumber terbuka") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each Pair is destructured into the library name and its developer.
                    LISENSI.forEach { (nama, pengembang) ->
                        Text(
                            nama,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            "Oleh $pengembang — Lisensi Apache 2.0",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // Adds 4dp above the footnote on top of the column's 8dp spacing.
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Daftar ini ringkasan. Lisensi lengkap tiap pustaka tersedia di " +
                                "berkas lisensi bawaan proyek setelah dirakit.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        )
    }
}

@Composable
private fun Keterangan(t: String) {
    // Helper text under card content, with 10dp top padding to separate it from the control above.
    Text(
        t,
        Modifier.padding(top = 10.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun BarisTentang(label: String, nilai: String) {
    // Top alignment keeps the label on the first line when a long value wraps.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label takes 40% of the width and the value the remaining 60%, so values line up
        // across rows.
        Text(
            label,
            Modifier.weight(0.4f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Text(nilai, Modifier.weight(0.6f), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun BarisTautan(
    teks: String,
    ikonLuar: Boolean = true,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch area includes the 10dp vertical padding.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            teks,
            Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The trailing external-link icon is shown only when ikonLuar is true. It has a null
        // content description, so the text alone describes the row.
        if (ikonLuar) {
            Icon(
                Icons.AutoMirrored.Rounded.OpenInNew,
                null,
                Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

@Composable
private fun JudulBagian(t: String) {
    // The heading is uppercased at render time, so "Tampilan" shows as "TAMPILAN".
    Text(
        t.uppercase(),
        Modifier.padding(start = 4.dp, top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium
    )
}
