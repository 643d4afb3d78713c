/*
 * Filters notifications by a chip choice and draws both the inbox and the settings screen from the
 * ui flow of a NotifikasiViewModel. The chosen Saring stays in the screen, so saringNotif runs
 * client-side over ui.items on every composition and never triggers a reload. Each screen starts
 * its own load once on entry: muat for the inbox, muatSetelan for settings. Opening a card calls
 * baca before following its tujuan link. Settings become one toggleable row per boolean entry of
 * ui.setelan.
 */
package id.valviren.co.feature.notifikasi

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.waktuRelatif
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Kosong
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.network.dto.NotifikasiDto
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** Notifikasi yang lolos saringan [s]; urutan dari server dipertahankan. */
fun saringNotif(items: List<NotifikasiDto>, s: Saring): List<NotifikasiDto> = items.filter {
    // The group is worked out from identifier for every item, even when the chosen filter is SEMUA
    // or BELUM, which ignore it.
    val kelompok = JenisNotif.dari(it.identifier).kelompok
    when (s) {
        Saring.SEMUA -> true
        // Unread means only that readAt is null, whatever the group.
        Saring.BELUM -> it.readAt == null
        Saring.TRANSFER -> kelompok == Kelompok.TRANSFER
        Saring.PENGADUAN -> kelompok == Kelompok.PENGADUAN
        Saring.PENGUMUMAN -> kelompok == Kelompok.PENGUMUMAN
    }
}

/**
 * Kotak masuk notifikasi dengan saringan, tandai semua dibaca, dan jalan ke setelan. Membuka
 * notifikasi menandainya dibaca lalu mengikuti tautan `tujuan` (batch atau tiket).
 */
@Composable
fun NotifikasiScreen(
    bukaTujuan: (tautan: String) -> Unit,
    bukaSetelan: () -> Unit,
    kembali: (() -> Unit)? = null,
    vm: NotifikasiViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the screen stops reading the flow while it is not at
    // least started.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // The filter lives here, not in the view model, so it survives rotation and process recreation
    // but resets on each new visit to the screen.
    var saring by rememberSaveable { mutableStateOf(Saring.SEMUA) }
    // The Unit key runs the load once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { vm.muat() }

    // Mark-all-read is enabled only while ui.belumDibaca is above zero; both icons come from
    // KontenNotifikasi's shared lambdas.
    Scaffold(topBar = {
        BilahAtas("Notifikasi", kembali, aksi = {
            IconButton(onClick = vm::bacaSemua, enabled = ui.belumDibaca > 0, content = KontenNotifikasi.ikonTandaiDibaca)
            IconButton(onClick = bukaSetelan, content = KontenNotifikasi.ikonSetelan)
        })
    }) { p ->
        Column(Modifier.padding(p).fillMaxSize()) {
            Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // There is one chip per Saring entry, in declaration order; tapping a chip only
                // changes local state.
                Saring.entries.forEach { s -> ChipMerek(saring == s, { saring = s }, s.label) }
            }
            val tampil = saringNotif(ui.items, saring)
            // The branch order matters: an error or a spinner replaces the screen only while
            // nothing is loaded. If a reload fails after items exist, the list stays and the error
            // becomes its first row.
            when {
                ui.galat != null && ui.items.isEmpty() -> PesanGalat(ui.galat!!) { vm.muat() }
                ui.memuat && ui.items.isEmpty() -> Memuat()
                // This also covers a non-empty inbox whose filter matches nothing, for example
                // BELUM when every item has readAt set.
                tampil.isEmpty() -> Kosong("Tidak ada notifikasi.")
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    ui.galat?.let { g -> item { PesanGalat(g) { vm.muat() } } }
                    // Uuid keys keep rows stable across filter changes; LazyColumn rejects
                    // duplicate keys, so uuids must be unique within tampil.
                    items(tampil, key = { it.uuid }) { n ->
                        val jenis = JenisNotif.dari(n.identifier)
                        // The notification is marked read first; with a null tujuan the tap only
                        // marks it read.
                        Kartu(onClick = { vm.baca(n.uuid); n.tujuan?.let(bukaTujuan) }) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Icon(jenis.ikon, contentDescription = jenis.label)
                                // The subject is bold while readAt is null, so it turns normal
                                // once the server state records the read.
                                Text(
                                    n.subject,
                                    Modifier.weight(1f),
                                    fontWeight = if (n.readAt == null) FontWeight.Bold else FontWeight.Normal,
                                )
                            }
                            Text(n.body, style = MaterialTheme.typography.bodySmall)
                            // The type label comes from the same JenisNotif lookup as the icon,
                            // followed by a relative time from createdAt.
                            Text("${jenis.label} · ${waktuRelatif(n.createdAt)}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
                        }
                    }
                    // The server sends at most 50, so the footer shows once the list is full.
                    if (ui.items.size >= 50) item(content = KontenNotifikasi.keteranganBatas)
                }
            }
        }
    }
}

/** Setelan notifikasi: satu sakelar per kunci boolean dari server. */
@Composable
fun SetelanNotifikasiScreen(kembali: () -> Unit, vm: NotifikasiViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Settings load once on entry, independently of the inbox load.
    LaunchedEffect(Unit) { vm.muatSetelan() }

    Scaffold(topBar = { BilahAtas("Setelan notifikasi", kembali) }) { p ->
        val setelan = ui.setelan
        // Until setelan is non-null only the spinner shows, so ui.galat is not displayed in that
        // state.
        if (setelan == null) {
            Memuat(Modifier.padding(p))
            return@Scaffold
        }
        LazyColumn(Modifier.padding(p).fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
            // Once settings exist, an error sits above the switches and has no retry action.
            ui.galat?.let { g -> item { PesanGalat(g) } }
            // Keys come from the server; only boolean values become switches.
            setelan.forEach { (kunci, nilai) ->
                val aktif = (nilai as? JsonPrimitive)?.booleanOrNull ?: return@forEach
                // Map keys are unique, so they work directly as lazy item keys.
                item(key = kunci) {
                    // The whole row toggles, so label and state read as one control.
                    Row(
                        Modifier.toggleable(aktif, role = Role.Switch) { vm.ubahSetelan(kunci, it) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(labelSetelan(kunci), Modifier.weight(1f))
                        // onCheckedChange is null so taps go only through the row's toggleable,
                        // which sends the new value to ubahSetelan. The switch shows aktif from
                        // server state, so it moves only after ui.setelan changes.
                        Switch(checked = aktif, onCheckedChange = null)
                    }
                }
            }
        }
    }
}

/** Label kunci setelan: label kelompok bila cocok, selain itu kunci yang dirapikan. */
private fun labelSetelan(kunci: String): String =
    Kelompok.entries.firstOrNull { it.name.equals(kunci, ignoreCase = true) }?.label
        ?: kunci.replace('_', ' ').replaceFirstChar { it.uppercase() }
