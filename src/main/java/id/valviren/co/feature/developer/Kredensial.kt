/*
 * Renders a Compose screen that lists API credentials for the active environment and lets the user
 * create, rotate or revoke keys. State flows one way: the screen collects the view model's ui and
 * lingkungan flows, and every user action goes back as a vm call such as muat, buat, rotasi or
 * cabut. Create, rotate and revoke each go through a confirmation dialog first, then through
 * denganBiometrik before the vm is called. Messages in ui.pesan become snackbars, and a non-null
 * ui.rahasia opens DialogRahasia. KartuKredensial draws one card per credential and hands rotate
 * and revoke back to the screen through callbacks.
 */
package id.valviren.co.feature.developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForwardIos
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material.icons.outlined.Webhook
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.waktuRelatif
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.Kredensial
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.KosongState
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.designsystem.salinTeks
import id.valviren.co.core.security.konfirmasiBiometrik
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kembali is the back action handed to BilahAtas, and bukaWebhook runs when the webhook card is
 * tapped. vm defaults to a Hilt-provided instance, so callers normally pass only the two
 * callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KredensialScreen(
    kembali: () -> Unit,
    bukaWebhook: () -> Unit,
    vm: KredensialViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the flows while the screen is below STARTED. The
    // screen reads items, memuat, galat, pesan and rahasia from ui.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val env by vm.lingkungan.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }

    var dialogBuat by remember { mutableStateOf(false) }
    // The Boolean picks the action: true means revoke and false means rotate, while null means no
    // dialog is shown. For example, tapping Cabut on key k stores (k, true) and opens the revoke
    // dialog.
    var konfirmasi by remember { mutableStateOf<Pair<Kredensial, Boolean>?>(null) } // aksi pada kredensial

    // The effect is keyed on ui.pesan, so it restarts whenever the message changes. showSnackbar
    // suspends until the snackbar is dismissed or times out, and only then does pesanTerbaca
    // report the message as read.
    LaunchedEffect(ui.pesan) {
        ui.pesan?.let { snackbar.showSnackbar(it); vm.pesanTerbaca() }
    }

    // Runs in the composition's coroutine scope, so a pending prompt is cancelled if the screen
    // leaves composition. aksi runs only when konfirmasiBiometrik returns true; a false result
    // does nothing. If the context is not a FragmentActivity, aksi runs at once.
    fun denganBiometrik(judul: String, aksi: () -> Unit): Job = scope.launch {
        val act = ctx as? FragmentActivity
        // tanpa FragmentActivity konfirmasi biometrik dilewati
        if (act == null || konfirmasiBiometrik(act, judul)) aksi()
    }

    // The Scaffold padding p goes to the refresh box. The pull indicator shows only while memuat
    // is set and items already exist, so loading an empty list shows no spinner from this box.
    Scaffold(
        topBar = { BilahAtas("Kredensial API", kembali) },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { dialogBuat = true },
                icon = { Icon(Icons.Filled.Add, null) },
                text = { Text("Buat kunci API") },
                modifier = Modifier.semantics { contentDescription = "Buat kunci API" },
            )
        },
    ) { p ->
        PullToRefreshBox(
            isRefreshing = ui.memuat && ui.items.isNotEmpty(),
            onRefresh = vm::muat,
            modifier = Modifier.padding(p).fillMaxSize(),
        ) {
            // The 96dp bottom padding leaves room under the last card, where the extended floating
            // button sits.
            LazyColumn(
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // This first fixed item always shows, whatever the load state: the environment
                // chip plus the header guidance.
                item {
                    Kartu {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Integrasi server", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                            // Any environment other than SANDBOX is labelled Produksi.
                            if (env == Lingkungan.SANDBOX) ChipStatus("Sandbox", oranyeTunda)
                            else ChipStatus("Produksi", hijauOk)
                        }
                        Text(
                            "Kunci API dipakai server Anda untuk memanggil API ValviRen dengan tanda tangan v3. " +
                                "Secret hanya ditampilkan sekali saat dibuat atau dirotasi. Kunci Sandbox dan " +
                                "Produksi terpisah; daftar ini untuk lingkungan aktif. Aplikasi ponsel tidak " +
                                "memakai kunci ini.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                        Text(
                            "Setiap permintaan uang wajib membawa header:",
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 10.dp),
                        )
                        Surface(
                            color = MaterialTheme.colorScheme.surfaceVariant,
                            shape = MaterialTheme.shapes.small,
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    "Idempotency-Key: <uuid v4>",
                                    style = MaterialTheme.typography.bodySmall,
                                    fontFamily = FontFamily.Monospace,
                                    modifier = Modifier.weight(1f).padding(10.dp),
                                )
                                // Copies the literal placeholder line, not a generated UUID.
                                TextButton(onClick = {
                                    salinTeks(ctx, "Contoh header", "Idempotency-Key: <uuid v4>")
                                }) { Text("Salin") }
                            }
                        }
                    }
                }
                item {
                    // The whole card is clickable and only calls bukaWebhook; it reads no state.
                    Kartu(onClick = bukaWebhook) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.Webhook, null, tint = MaterialTheme.colorScheme.primary)
                            Text(
                                "Pengaturan integrasi (webhook)",
                                modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                                fontWeight = FontWeight.SemiBold,
                            )
                            Icon(
                                Icons.AutoMirrored.Outlined.ArrowForwardIos,
                                null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier.size(14.dp),
                            )
                        }
                        Text(
                            "Webhook masuk untuk pembaruan deposit & transfer realtime ada di \"Integrasi & bot\" — " +
                                "endpoint HTTPS + signing secret + daftar webhook ValviRen. Di sini (Kredensial API) " +
                                "hanya kunci API untuk server Anda.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                }

                // The error item sits above any cards that are already loaded, and its retry calls
                // muat again.
                ui.galat?.let { g -> item { PesanGalat(g, ulangi = { vm.muat() }) } }

                // The empty state needs all three conditions at once. So nothing shows during a
                // load or after an error, which has its own item above.
                if (!ui.memuat && ui.galat == null && ui.items.isEmpty()) {
                    item {
                        KosongState(
                            Icons.Outlined.VpnKey,
                            judul = "Belum ada kunci API",
                            deskripsi = "Buat kunci untuk lingkungan aktif. Rahasia ditampilkan sekali.",
                        )
                    }
                }

                // Keying by id keeps item identity across reloads, and LazyColumn requires these
                // keys to be unique. sibuk mirrors memuat, so the rotate and revoke buttons are
                // disabled while a load runs.
                items(ui.items, key = { it.id }) { k ->
                    KartuKredensial(
                        k = k,
                        sibuk = ui.memuat,
                        rotasi = { konfirmasi = k to false },
                        cabut = { konfirmasi = k to true },
                    )
                }
            }
        }
    }

    // Confirming closes the dialog before the biometric prompt starts, and buat is called only
    // after the prompt succeeds. Cancelling or dismissing the dialog just resets dialogBuat.
    if (dialogBuat) {
        AlertDialog(
            onDismissRequest = { dialogBuat = false },
            title = { Text("Buat kunci API ${if (env == Lingkungan.SANDBOX) "Sandbox" else "Produksi"}?") },
            text = {
                Text(
                    "Pembuatan kunci butuh konfirmasi biometrik. Secret langsung ditampilkan sekali dan ikut " +
                        "tercatat di audit log server.",
                    style = MaterialTheme.typography.bodySmall,
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    dialogBuat = false
                    denganBiometrik("Konfirmasi buat kunci API") { vm.buat() }
                }) { Text("Buat kunci") }
            },
            dismissButton = { TextButton(onClick = { dialogBuat = false }) { Text("Batal") } },
        )
    }

    // Destructures the pending pair. The confirm button clears konfirmasi first so the dialog
    // closes, while k stays captured in the lambda for the later vm call.
    konfirmasi?.let { (k, cabut) ->
        AlertDialog(
            onDismissRequest = { konfirmasi = null },
            title = { Text(if (cabut) "Cabut kunci \"${k.label}\"?" else "Rotasi secret \"${k.label}\"?") },
            text = {
                Text(
                    if (cabut) {
                        "Kunci langsung berhenti berlaku. Permintaan dari server yang masih memakai kunci ini " +
                            "akan ditolak. Tindakan ini tidak bisa dibatalkan."
                    } else {
                        "Secret baru dibuat dan ditampilkan sekali. Secret lama tetap berlaku 24 jam agar Anda " +
                            "sempat memperbarui server."
                    },
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    konfirmasi = null
                    if (cabut) denganBiometrik("Konfirmasi cabut kunci API") { vm.cabut(k.id) }
                    else denganBiometrik("Konfirmasi rotasi secret") { vm.rotasi(k.id) }
                }) {
                    // The revoke label uses the error colour to set it apart from rotate.
                    Text(
                        if (cabut) "Cabut" else "Rotasi",
                        color = if (cabut) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    )
                }
            },
            dismissButton = { TextButton(onClick = { konfirmasi = null }) { Text("Batal") } },
        )
    }

    // DialogRahasia stays on screen for as long as the view model exposes a secret, and
    // vm::tutupRahasia is passed as its callback.
    ui.rahasia?.let { rahasia ->
        DialogRahasia(rahasia, vm::tutupRahasia)
    }
}

/**
 * Renders one credential card. sibuk disables rotate and revoke, and those two actions only go out
 * through the rotasi and cabut callbacks.
 */
@Composable
private fun KartuKredensial(
    k: Kredensial,
    sibuk: Boolean,
    rotasi: () -> Unit,
    cabut: () -> Unit,
) {
    val ctx = LocalContext.current
    // Inactive keys are drawn at 60% opacity.
    Kartu(Modifier.alpha(if (k.aktif) 1f else 0.6f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                k.label,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            // aktif is checked first, so a record flagged both aktif and dicabut shows Aktif. Any
            // other status shows its raw text with the first letter uppercased, for example
            // "expired" becomes "Expired".
            when {
                k.aktif -> ChipStatus("Aktif", hijauOk)
                k.dicabut -> ChipStatus("Dicabut", MaterialTheme.colorScheme.error)
                else -> ChipStatus(k.status.replaceFirstChar { it.uppercase() }, MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // client id bisa di-copy; secret sisa prefix (penuh cuma saat baru dibuat)
        if (k.clientId.isNotBlank()) {
            BarisInfo("Client ID", k.clientId, mono = true, salin = true)
        }
        // The prefix is followed by six bullet characters, so "abc" shows as "abc••••••". The row
        // is omitted when secretPrefix is null.
        k.secretPrefix?.let { BarisInfo("Secret", "$it••••••", mono = true) }
        BarisInfo("Dibuat", waktuWib(k.dibuat))
        // A null last-use time shows "Belum pernah" instead of a relative time.
        BarisInfo("Terakhir dipakai", k.terakhirDipakai?.let { waktuRelatif(it) } ?: "Belum pernah")
        // The grace-period note appears only when secretLamaSampai is set.
        k.secretLamaSampai?.let {
            Text(
                "Masa tenggang rotasi: secret lama masih berlaku sampai ${waktuWib(it)}.",
                style = MaterialTheme.typography.bodySmall,
                color = oranyeTunda,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        // Action buttons exist only for active keys, so revoked or other keys are display-only.
        if (k.aktif) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The button is disabled for a blank client id, matching the Client ID row above,
                // which is hidden in that case.
                TextButton(
                    onClick = { salinTeks(ctx, "Client ID", k.clientId) },
                    enabled = k.clientId.isNotBlank(),
                ) { Text("Client ID") }
                TextButton(onClick = rotasi, enabled = !sibuk) { Text("Rotasi") }
                TextButton(onClick = cabut, enabled = !sibuk) { Text("Cabut") }
            }
        }
    }
}
