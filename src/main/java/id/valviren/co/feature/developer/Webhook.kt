/*
 * Renders the client's webhook settings from the view model's `ui` state and sends every change
 * back through the view model. `ui` is collected as Compose state, and `w` and `url` derived from
 * it choose which chips, labels and buttons appear. Three local flags open the URL, secret and
 * disable dialogs, which are drawn after the `Scaffold` and reset their own flag before calling
 * into the view model. `pesan` is shown once as a snackbar and then acknowledged with
 * `pesanTerbaca`, while a non-null `rahasia` keeps `DialogRahasia` on screen. `DialogUrl` keeps
 * its own text and error state and passes a URL to `simpan` only when `validasiUrlWebhook` returns
 * null.
 */
package id.valviren.co.feature.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.data.validasiUrlWebhook
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.salinTeks
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda

/** Header yang dikirim bersama event, ditampilkan di kartu "Cara kerja". */
private val HEADER_WEBHOOK =
    listOf(
        "X-ValviRen-Event",
        "X-ValviRen-Delivery",
        "X-ValviRen-Timestamp",
        "X-ValviRen-Signature",
    )

/**
 * Konfigurasi webhook milik klien, satu URL yang sama untuk Sandbox dan Produksi
 * (dibedakan lewat medan `environment` di payload).
 */
@Composable
fun WebhookScreen(
    kembali: () -> Unit,
    bukaRiwayat: () -> Unit,
    vm: WebhookViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new `ui` value recomposes
    // the whole screen.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Captured for `salinTeks` and `konfirmasiRotasiRahasia`, which both take a `Context`.
    val ctx = LocalContext.current
    // This scope is cancelled when `WebhookScreen` leaves the composition, so anything
    // `konfirmasiRotasiRahasia` launches in it does not outlive the screen.
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }

    // These flags use `remember`, not `rememberSaveable`, so an open dialog closes if the activity
    // is recreated.
    var dialogUrl by remember { mutableStateOf(false) }
    var dialogRotasi by remember { mutableStateOf(false) }
    var dialogNonaktif by remember { mutableStateOf(false) }

    val pesan = ui.pesan
    // The effect is keyed on the message text and restarts whenever it changes. `showSnackbar`
    // suspends until the snackbar is dismissed or times out, and only then is `pesanTerbaca`
    // called. If a different message arrives first, the running effect is cancelled and
    // `pesanTerbaca` is not called for the older one.
    LaunchedEffect(pesan) {
        // When `pesan` is null, for example right after `pesanTerbaca`, the effect does nothing.
        ui.pesan?.let {
            snackbar.showSnackbar(it)
            vm.pesanTerbaca()
        }
    }

    // A null `w` hides the whole endpoint card. A null `url` within a present `w` means no
    // endpoint is set, which selects "Nonaktif", the placeholder text, "Atur URL", and no copy or
    // disable buttons.
    val w = ui.webhook
    val url = w?.url

    Scaffold(
        topBar = { BilahAtas("Webhook", kembali) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { p ->
        PullToRefreshBox(
            isRefreshing = ui.memuat && w != null,
            onRefresh = { vm.muat() },
            modifier = Modifier.padding(p).fillMaxSize(),
        ) {
            // The enclosing box shows its indicator only while `ui.memuat` is true and `w` is
            // already present. The first load, with `w` still null, shows no pull spinner, and
            // pulling calls `muat` again.
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The error row comes first and can appear above a still-visible endpoint card.
                // Its retry action calls `muat`, the same call that pull-to-refresh makes.
                ui.galat?.let { g -> item { PesanGalat(g) { vm.muat() } } }

                if (w != null) {
                    item {
                        Kartu {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    "Endpoint",
                                    modifier = Modifier.weight(1f),
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // The status chip depends only on whether `url` is non-null, not
                                // on the secret state.
                                if (url != null) ChipStatus("Aktif", hijauOk)
                                else
                                    ChipStatus(
                                        "Nonaktif",
                                        MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                            }
                            // Monospace applies only to a real URL. The placeholder sentence keeps
                            // the default font.
                            Text(
                                url
                                    ?: "Belum ada alamat. Event hanya tercatat di kotak masuk & email.",
                                modifier = Modifier.padding(top = 6.dp),
                                fontFamily =
                                    if (url !=
                                        null
                                    )
                                        FontFamily.Monospace
                                    else
                                        null,
                                style = MaterialTheme.typography.bodyMedium,
                            )

                            // Secret: hanya prefiks + status yang ditampilkan.
                            Row(
                                Modifier.padding(top = 10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    "Secret penanda tangan",
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                // Only the prefix is shown, followed by four bullets. A null
                                // prefix shows nothing, while the status chip still appears.
                                w.secretPrefix?.let {
                                    Text(
                                        "$it••••",
                                        fontFamily = FontFamily.Monospace,
                                        style = MaterialTheme.typography.bodySmall,
                                        modifier = Modifier.padding(end = 8.dp),
                                    )
                                }
                                // `secretTerpasang` is a nullable Boolean, so the `when` covers
                                // three cases, and null gets its own neutral chip.
                                when (w.secretTerpasang) {
                                    true -> ChipStatus("Terpasang", hijauOk)
                                    false -> ChipStatus("Belum dibuat", oranyeTunda)
                                    null ->
                                        ChipStatus(
                                            "Tidak diketahui",
                                            MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                }
                            }

                            FlowRow(
                                Modifier.padding(top = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Every button that changes state is disabled while `ui.sibuk` is
                                // true.
                                Button(onClick = { dialogUrl = true }, enabled = !ui.sibuk) {
                                    Text(if (url == null) "Atur URL" else "Ubah URL")
                                }
                                OutlinedButton(
                                    onClick = { dialogRotasi = true },
                                    enabled = !ui.sibuk,
                                ) {
                                    // Only an explicit `false` gives "Buat secret". Both `true`
                                    // and null (unknown) show "Rotasi secret", and the rotate
                                    // dialog title follows the same test.
                                    Text(
                                        if (w.secretTerpasang == false) "Buat secret"
                                        else "Rotasi secret"
                                    )
                                }
                                // `url` is smart-cast to non-null inside this block. "Salin URL"
                                // is not gated by `ui.sibuk` because copying changes nothing.
                                if (url != null) {
                                    TextButton(onClick = { salinTeks(ctx, "URL webhook", url) }) {
                                        Text("Salin URL")
                                    }
                                    TextButton(
                                        onClick = { dialogNonaktif = true },
                                        enabled = !ui.sibuk,
                                    ) {
                                        Text("Nonaktifkan", color = MaterialTheme.colorScheme.error)
                                    }
                                }
                            }
                        }
                    }
                }

                item {
                    // This card is outside the `w != null` check, so the history entry is
                    // reachable even before loading finishes or after it fails.
                    Kartu(Modifier, bukaRiwayat) {
                        Text("Lihat riwayat pengiriman & uji pengiriman")
                    }
                }

                item {
                    Kartu {
                        Text("Cara kerja", fontWeight = FontWeight.SemiBold)
                        Text(
                            "Satu webhook dipakai untuk Sandbox dan Produksi; bedakan dari medan " +
                                "environment di payload. Endpoint Anda wajib membalas 2xx dalam 10 " +
                                "detik dan memproses event secara idempoten (event yang sama bisa " +
                                "terkirim lebih dari sekali).",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                        // The signature block appears only when both `w` and its `tandaTangan` are
                        // non-null.
                        w?.tandaTangan?.let {
                            Text(
                                "Tanda tangan",
                                style = MaterialTheme.typography.labelMedium,
                                modifier = Modifier.padding(top = 10.dp),
                            )
                            Text(
                                it,
                                style = MaterialTheme.typography.bodySmall,
                                fontFamily = FontFamily.Monospace,
                                modifier = Modifier.padding(top = 2.dp),
                            )
                        }
                        Text(
                            "Header yang dikirim",
                            style = MaterialTheme.typography.labelMedium,
                            modifier = Modifier.padding(top = 10.dp),
                        )
                        // Each entry of the fixed `HEADER_WEBHOOK` list gets its own monospace
                        // line, in list order.
                        HEADER_WEBHOOK.forEach { header ->
                            Text(
                                header,
                                style = MaterialTheme.typography.bodySmall,
                                fontFamily = FontFamily.Monospace,
                                modifier = Modifier.padding(top = 2.dp),
                            )
                        }
                    }
                }
            }
        }
    }

    if (dialogUrl) {
        DialogUrl(
            awal = url ?: "",
            tutup = { dialogUrl = false },
            simpan = {
                dialogUrl = false
                vm.simpan(it)
            },
        )
    }

    // Confirming closes the dialog first, then hands the context and view model to
    // `konfirmasiRotasiRahasia` on the screen's coroutine scope.
    if (dialogRotasi) {
        AlertDialog(
            onDismissRequest = { dialogRotasi = false },
            title = {
                Text(
                    if (w?.secretTerpasang == false) "Buat secret webhook?"
                    else "Rotasi secret webhook?"
                )
            },
            text = {
                Text(
                    "Secret baru dibuat, yang lama langsung tidak berlaku. Secret baru " +
                        "ditampilkan SEKALI saja setelah ini. Ganti nilai di endpoint Anda " +
                        "secara bersamaan, supaya event yang masuk tidak ditolak selama transisi."
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        dialogRotasi = false
                        scope.konfirmasiRotasiRahasia(ctx, vm)
                    }
                ) {
                    Text("Lanjutkan")
                }
            },
            dismissButton = {
                TextButton(onClick = { dialogRotasi = false }) { Text("Batal") }
            },
        )
    }

    // Disabling uses the same `simpan` entry point as saving a URL, but passes null instead of a
    // string.
    if (dialogNonaktif) {
        AlertDialog(
            onDismissRequest = { dialogNonaktif = false },
            title = { Text("Nonaktifkan webhook?") },
            text = {
                Text(
                    "Event tetap dicatat di kotak masuk & email, tapi tidak dikirim ke " +
                        "endpoint milik Anda. Alamat endpoint akan dihapus."
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        dialogNonaktif = false
                        vm.simpan(null)
                    }
                ) {
                    Text("Nonaktifkan", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { dialogNonaktif = false }) { Text("Batal") }
            },
        )
    }

    // `DialogRahasia` stays composed for as long as `ui.rahasia` is non-null, and its dismiss
    // callback is the view model's `tutupRahasia`.
    ui.rahasia?.let { DialogRahasia(it, vm::tutupRahasia) }
}

/**
 * The dialog owns its field text and error. `awal` is read only when the dialog first enters
 * composition.
 */
@Composable
private fun DialogUrl(awal: String, tutup: () -> Unit, simpan: (String) -> Unit) {
    var url by remember { mutableStateOf(awal.ifBlank { "https://" }) }
    // A null `galat` means no error is shown. On "Simpan", `galat` is set to
    // `validasiUrlWebhook(url)`, and `simpan` runs only if that result is null. Otherwise the
    // dialog stays open with the returned text as the field's error.
    var galat by remember { mutableStateOf<String?>(null) }
    // Each edit is trimmed before it is stored, so leading or trailing spaces never reach
    // validation or `simpan`. Any edit also clears the previous error until the next "Simpan"
    // press.
    AlertDialog(
        onDismissRequest = tutup,
        title = { Text("Alamat endpoint") },
        text = {
            OutlinedTextField(
                value = url,
                onValueChange = {
                    url = it.trim()
                    galat = null
                },
                label = { Text("URL") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                isError = galat != null,
                supportingText = { Text(galat ?: "Hanya HTTPS. Alamat internal/privat ditolak server.") },
                modifier = Modifier.fillMaxWidth(),
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    galat = validasiUrlWebhook(url)
                    if (galat == null) simpan(url)
                }
            ) {
                Text("Simpan")
            }
        },
        dismissButton = { TextButton(onClick = tutup) { Text("Batal") } },
    )
}
