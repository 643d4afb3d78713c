/*
 * Renders the account's signed-in devices from the state of PerangkatViewModel. Until a device
 * list exists it shows either an error with retry or a loading view. After that it shows a
 * pull-to-refresh list with a summary card, the current device, other active devices, a
 * collapsible revoked section and a link to login history. Removals always pass through a
 * confirmation dialog that calls vm.keluarkan or vm.keluarkanSemuaLain. KartuPerangkat derives
 * each card's icon, colour, status text and removal button from the dto and from
 * tampilanPerangkat.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DevicesOther
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.Smartphone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import id.valviren.co.core.common.waktuRelatif
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.PerangkatDto

import java.util.Locale

/**
 * Daftar perangkat yang masuk ke akun; perangkat lain bisa dikeluarkan satu per satu atau sekaligus.
 */
@Composable
fun PerangkatScreen(
    kembali: () -> Unit,
    bukaKeamanan: () -> Unit,
    vm: PerangkatViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new state emitted by the view model recomposes the screen.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Holds the device waiting for single-removal confirmation, and a non-null value shows the
    // dialog below. It uses plain remember, so an open dialog is lost when the activity is
    // recreated, while lihatDikeluarkan uses rememberSaveable and survives.
    var target by remember { mutableStateOf<PerangkatDto?>(null) }
    // When true, the remove-all confirmation dialog is shown.
    var semua by remember { mutableStateOf(false) }
    var lihatDikeluarkan by rememberSaveable { mutableStateOf(false) }

    // Keyed on the message text, so the effect restarts whenever ui.snackbar changes. showSnackbar
    // suspends until the snackbar is dismissed or times out, and only then does snackbarTerbaca
    // let the view model clear the message. If the key changes first, the coroutine is cancelled
    // before snackbarTerbaca runs for the old message.
    LaunchedEffect(ui.snackbar) {
        ui.snackbar?.let { snackbar.showSnackbar(it); vm.snackbarTerbaca() }
    }

    Scaffold(
        topBar = { BilahAtas("Perangkat", kembali) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { p ->
        val daftar = ui.items
        // Branch order matters: the error view only replaces the loading view while no list has
        // ever arrived. Once items is non-null the list stays on screen, and later reloads show
        // only through the refresh indicator driven by ui.memuat.
        when {
            // Gagal muat dan daftar masih kosong: tampilkan galat, bukan layar memuat.
            daftar == null && ui.galat != null ->
                PesanGalat(ui.galat!!, Modifier.padding(p)) { vm.muat() }

            daftar == null -> Memuat(Modifier.padding(p))

            else -> PullToRefreshBox(
                isRefreshing = ui.memuat,
                onRefresh = { vm.muat() },
                modifier = Modifier.padding(p).fillMaxSize(),
            ) {
                // Header items use fixed string keys and device items use their uuid, so item
                // state follows the same device across refreshes. Compose requires every key in
                // this LazyColumn to be unique.
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    item("ringkas") {
                        Kartu {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Box(
                                    Modifier
                                        .size(46.dp)
                                        .clip(CircleShape)
                                        .background(biruInfoMerek.copy(alpha = 0.12f)),
                                    contentAlignment = Alignment.Center,
                                ) { Icon(Icons.Rounded.Shield, null, tint = biruInfoMerek) }
                                Column(Modifier.weight(1f).padding(horizontal = 14.dp)) {
                                    // The count is the other active devices plus one for this
                                    // device. For example, three entries in aktifLain display "4
                                    // perangkat aktif".
                                    Text("${ui.aktifLain.size + 1} perangkat aktif", fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleMedium)
                                    Text(
                                        "Mengeluarkan perangkat mencabut sesi dan notifikasi push-nya.",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                            // Shown only when at least one other device is active. It is disabled
                            // while ui.sibuk so a second request cannot start, and it only opens
                            // the confirmation dialog.
                            if (ui.aktifLain.isNotEmpty()) {
                                OutlinedButton(
                                    onClick = { semua = true },
                                    enabled = !ui.sibuk,
                                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                                ) { Text("Keluarkan semua perangkat lain (${ui.aktifLain.size})", color = MaterialTheme.colorScheme.error) }
                            }
                        }
                    }

                    // The current-device section appears only when ui.ini is non-null. Its card
                    // gets no keluarkan callback, so it never offers a removal button.
                    ui.ini?.let { ini ->
                        item("judul-ini") { JudulBagian("INI") }
                        item(ini.uuid) { KartuPerangkat(ini, ui.sibuk) }
                    }

                    if (ui.aktifLain.isNotEmpty()) {
                        item("judul-lain") { JudulBagian("PERANGKAT LAIN") }
                        // Each other-device card's callback stores that device in target, which
                        // opens the single-removal dialog instead of acting directly.
                        items(ui.aktifLain, key = { it.uuid }) { KartuPerangkat(it, ui.sibuk) { target = it } }
                    }

                    // The header appears whenever revoked devices exist and shows their count even
                    // while collapsed. Tapping it toggles lihatDikeluarkan.
                    if (ui.dikeluarkan.isNotEmpty()) {
                        item("judul-keluar") {
                            Row(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                    .clickable(role = Role.Button) { lihatDikeluarkan = !lihatDikeluarkan }
                                    .padding(start = 4.dp, top = 8.dp, bottom = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    "DIKELUARKAN (${ui.dikeluarkan.size})",
                                    modifier = Modifier.weight(1f),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                                Icon(
                                    if (lihatDikeluarkan) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                                    if (lihatDikeluarkan) "Sembunyikan" else "Tampilkan",
                                )
                            }
                        }
                    }
                    // Revoked cards are listed only while expanded, and they get no removal
                    // callback.
                    if (lihatDikeluarkan) {
                        items(ui.dikeluarkan, key = { it.uuid }) { KartuPerangkat(it, ui.sibuk) }
                    }

                    // The login-history card is always the last item, including when every device
                    // section is empty, and tapping it calls bukaKeamanan.
                    item("saran") {
                        Kartu(onClick = bukaKeamanan) {
                            Text("Lihat riwayat login", fontWeight = FontWeight.Bold)
                            Text(
                                "Aktivitas login, dengan IP dan hasilnya, ada di menu Keamanan.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialogs sit outside the Scaffold content, so they show regardless of the loading branch.
    // Confirm clears target before calling vm.keluarkan, which closes the dialog at once, whatever
    // the request's outcome.
    target?.let { d ->
        val t = tampilanPerangkat(d)
        AlertDialog(
            onDismissRequest = { target = null },
            title = { Text("Keluarkan ${t.judul}?") },
            text = { Text("Sesinya dicabut langsung: akun keluar dan notifikasi push berhenti.") },
            confirmButton = {
                TextButton(
                    onClick = { target = null; vm.keluarkan(d) },
                    content = { Text("Keluarkan", color = MaterialTheme.colorScheme.error) },
                )
            },
            dismissButton = { TextButton(onClick = { target = null }, content = { Text("Batal") }) },
        )
    }
    // The body reads ui.aktifLain.size on each recomposition, so the stated count follows state
    // changes that arrive while the dialog is open.
    if (semua) AlertDialog(
        onDismissRequest = { semua = false },
        title = { Text("Keluarkan semua perangkat lain?") },
        text = { Text("${ui.aktifLain.size} perangkat akan keluar. Perangkat ini tetap masuk.") },
        confirmButton = {
            TextButton(
                onClick = { semua = false; vm.keluarkanSemuaLain() },
                content = { Text("Keluarkan semua", color = MaterialTheme.colorScheme.error) },
            )
        },
        dismissButton = { TextButton(onClick = { semua = false }, content = { Text("Batal") }) },
    )
}

/**
 * Locale.ROOT keeps the uppercasing independent of the device locale, so locale-specific case
 * rules such as the Turkish dotted i do not alter the labels.
 */
@Composable
private fun JudulBagian(t: String) = Text(
    t.uppercase(Locale.ROOT),
    modifier = Modifier.padding(start = 4.dp, top = 8.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontWeight = FontWeight.Bold,
    style = MaterialTheme.typography.labelMedium,
)

/**
 * A card offers removal only when the caller passes keluarkan and the device is not revoked. Its
 * enabled state comes from sibuk.
 */
@Composable
private fun KartuPerangkat(
    d: PerangkatDto,
    sibuk: Boolean,
    keluarkan: (() -> Unit)? = null,
) {
    val t = tampilanPerangkat(d)
    // A device counts as revoked exactly when revokedAt is set, whatever the other fields hold.
    val dicabut = d.revokedAt != null
    // "Active" excludes revoked devices. It is always true for the current device, and for other
    // devices it depends on aktifBaruSaja(lastSeenAt). It drives the green dot and the green
    // status colour.
    val aktif = !dicabut && (d.perangkatIni || aktifBaruSaja(d.lastSeenAt))
    // The when is exhaustive over JenisPerangkat, so it picks one icon and accent-colour pair per
    // kind, and the colour also tints the badge background at 12% alpha.
    val (ikon, warna) = when (t.jenis) {
        JenisPerangkat.APLIKASI -> Icons.Rounded.Smartphone to merahValviRen
        JenisPerangkat.BROWSER -> Icons.Rounded.Language to biruInfoMerek
        JenisPerangkat.TIDAK_DIKENAL -> Icons.Rounded.DevicesOther to oranyeTunda
    }

    // Revoked cards are drawn at 60% opacity, and all others at full opacity.
    Kartu(modifier = Modifier.alpha(if (dicabut) 0.6f else 1f)) {
        Row(verticalAlignment = Alignment.Top) {
            // The outer Box overlays the status dot on the badge's bottom-end corner. The dot is a
            // 13dp surface-coloured circle, padded by 2dp and clipped again, which leaves a green
            // core inside a ring.
            Box {
                Box(
                    Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(warna.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative (null description), while the dot carries its own
                    // semantics description.
                    Icon(ikon, contentDescription = null, tint = warna)
                }
                // Dot "online" hijau di pojok lencana ikon.
                if (aktif) Box(
                    Modifier.align(Alignment.BottomEnd).offset(x = 3.dp, y = 3.dp)
                        .size(13.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surface).padding(2.dp)
                        .clip(CircleShape).background(hijauOk)
                        .semantics { contentDescription = "Aktif baru saja" },
                )
            }
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(t.judul, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleSmall)
                    // Chip priority: "Perangkat ini" wins over "Dikeluarkan", and other active
                    // devices get no chip.
                    if (d.perangkatIni) ChipStatus("Perangkat ini", hijauOk)
                    else if (dicabut) ChipStatus("Dikeluarkan", MaterialTheme.colorScheme.error)
                }
                Text(
                    t.sub, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // Status precedence is revoked, then current device, then recently active, then
                // last-seen time. The IP suffix is appended to every branch when lastIp is
                // non-null. For example, a revoked device with an IP reads "Dikeluarkan <relative
                // time> · IP <address>".
                val infoAktif = when {
                    dicabut -> "Dikeluarkan ${waktuRelatif(d.revokedAt)}"
                    d.perangkatIni -> "Sedang dipakai"
                    aktif -> "Aktif baru saja"
                    else -> "Terakhir aktif ${waktuRelatif(d.lastSeenAt)}"
                } + (d.lastIp?.let { " · IP $it" } ?: "")
                Text(infoAktif, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis,
                    color = if (aktif) hijauOk else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 4.dp))
                // The first-sign-in line is omitted when createdAt is null, and otherwise it is
                // formatted by waktuWib.
                d.createdAt?.let {
                    Text(
                        "Pertama masuk ${waktuWib(it)}",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The button is hidden for revoked devices even when a callback was passed. The
                // -12dp offset shifts it 12dp to the left of the column's start.
                if (keluarkan != null && !dicabut) {
                    TextButton(
                        onClick = keluarkan,
                        enabled = !sibuk,
                        modifier = Modifier.offset(x = (-12).dp),
                        content = { Text("Keluarkan", color = MaterialTheme.colorScheme.error) },
                    )
                }
            }
        }
    }
}
