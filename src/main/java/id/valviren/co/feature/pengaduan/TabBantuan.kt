/*
 * Builds the Bantuan screen, where a tab row's saved index picks one of three bodies. The
 * complaint tab reads its ticket list and channel gate from DaftarTiketViewModel and passes taps
 * on to the navigation callbacks given to BantuanScreen. The status and history tabs both go
 * through IsiStatus, which waits for StatusLayananViewModel's first result, shows an error with
 * retry when no parsed status page is available, and otherwise lets each tab add its own items
 * from the parsed StatusLayanan. Links to the site open through an ACTION_VIEW intent in
 * bukaTautan.
 */
package id.valviren.co.feature.pengaduan

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.StatusLayanan
import id.valviren.co.core.data.Tingkat
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Kosong
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.TombolTeks
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.Hasil

/** Tab halaman Bantuan. */
private enum class TabBantuan(val judul: String) {
    /**
     * Declaration order sets each tab's index, because BantuanScreen stores an Int and looks it up
     * through entries, so reordering these changes which tab a restored index opens.
     */
    PENGADUAN("Pengaduan"),
    STATUS("Status layanan"),
    RIWAYAT("Riwayat"),
}

/** Halaman Bantuan: tiket pengaduan, status layanan, dan riwayat kejadian layanan. */
@Composable
fun BantuanScreen(ajukan: () -> Unit, bukaTiket: (id: String) -> Unit) {
    // Kept as a plain Int in rememberSaveable so the chosen tab survives configuration changes and
    // state restoration; it starts at index 0, PENGADUAN.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(topBar = { BilahAtas("Bantuan") }) { p ->
        Column(modifier = Modifier.padding(p).fillMaxSize()) {
            PrimaryTabRow(selectedTabIndex = tab) {
                TabBantuan.entries.forEachIndexed { i, t ->
                    Tab(selected = tab == i, onClick = { tab = i }, text = { Text(t.judul) })
                }
            }
            // The status view model is taken only on its tabs, so the status page is fetched
            // when one of them is first opened; both tabs share the entry's instance.
            when (TabBantuan.entries[tab]) {
                TabBantuan.PENGADUAN -> TabPengaduan(ajukan, bukaTiket)
                TabBantuan.STATUS -> TabStatus()
                TabBantuan.RIWAYAT -> TabRiwayat()
            }
        }
    }
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an Activity.
 */
private fun bukaTautan(ctx: Context, url: String) =
    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

@Composable
private fun TabPengaduan(ajukan: () -> Unit, bukaTiket: (id: String) -> Unit, vm: DaftarTiketViewModel = hiltViewModel()) {
    val ctx = LocalContext.current
    val hasil by vm.ui.collectAsStateWithLifecycle()
    val aktif by vm.kanalAktif.collectAsStateWithLifecycle()
    // Reloads each time the tab is shown again, e.g. after filing a complaint or leaving a ticket.
    LaunchedEffect(Unit) { vm.muat() }

    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            // null means the gate is not known yet; only an explicit false closes the channel.
            if (aktif == false) {
                Kartu {
                    Text("Kanal pengaduan di aplikasi belum aktif untuk akun Anda. Ajukan pengaduan lewat situs.")
                    TombolTeks("Buka situs") { bukaTautan(ctx, vm.situs) }
                }
            } else {
                TombolUtama("Ajukan pengaduan", ajukan)
            }
        }
        // Three states: null before the first result arrives, Gagal with a retry button that calls
        // muat again, and Ok with the ticket list.
        when (val h = hasil) {
            null -> item { Memuat() }
            is Hasil.Gagal -> item { PesanGalat(h.galat.pesan) { vm.muat() } }
            is Hasil.Ok -> {
                // An empty list adds only this placeholder, since the items call below then
                // contributes no rows.
                if (h.data.isEmpty()) item { Kosong("Belum ada pengaduan.") }
                // Keyed by uuid so each row keeps its identity when a reload reorders the list;
                // Compose requires these keys to be unique within the list.
                items(h.data, key = { it.uuid }) { t ->
                    Kartu(onClick = { bukaTiket(t.uuid) }) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(t.subjek, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                            ChipTiket(t.status)
                        }
                        // The second line joins the ticket number and its creation time, formatted
                        // by waktuWib, with a middle dot.
                        Text("${t.nomor} · ${waktuWib(t.dibuat)}", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary)
                    }
                }
            }
        }
    }
}

/**
 * The when is exhaustive over Tingkat, so adding a level will not compile until it gets a colour
 * here and a label in labelTingkat.
 */
private fun warnaTingkat(t: Tingkat): Color = when (t) {
    Tingkat.NORMAL -> hijauOk
    Tingkat.PEMELIHARAAN -> biruInfoMerek
    Tingkat.TERGANGGU -> oranyeTunda
    Tingkat.GANGGUAN -> merahValviRen
    Tingkat.TIDAK_DIKETAHUI -> Color.Gray
}

private fun labelTingkat(t: Tingkat): String = when (t) {
    Tingkat.NORMAL -> "Normal"
    Tingkat.PEMELIHARAAN -> "Pemeliharaan"
    Tingkat.TERGANGGU -> "Terganggu"
    Tingkat.GANGGUAN -> "Gangguan"
    Tingkat.TIDAK_DIKETAHUI -> "Tidak diketahui"
}

/** Isi bersama tab Status dan Riwayat: memuat, lalu [isi] dengan halaman status yang terurai. */
@Composable
private fun IsiStatus(vm: StatusLayananViewModel, isi: LazyListScope.(StatusLayanan) -> Unit, atas: LazyListScope.(StatusUi) -> Unit = {}) {
    val ctx = LocalContext.current
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Before the first load finishes, ui is null and the function emits Memuat and returns, so
    // neither the list nor the site link is shown yet.
    val s = ui ?: return Memuat()
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // atas runs before the status body or error, so its items always sit at the top;
        // TabRiwayat passes nothing and keeps the empty default.
        atas(s)
        // A page that loads but isn't recognised (null) counts as not loaded.
        val st = s.situs.getOrNull()
        if (st == null) {
            // When the page loaded but was not recognised, there is no exception, so only the
            // fixed sentence shows; a failed fetch appends the exception's message on a new line.
            val sebab = s.situs.exceptionOrNull()?.message
            item { PesanGalat("Halaman status tidak dapat dimuat." + (sebab?.let { "\n$it" } ?: "")) { vm.muat() } }
        } else {
            isi(st)
        }
        // Added after both branches, so the link to the site's status page stays available even
        // when the page could not be loaded.
        item { TombolTeks("Buka halaman status di situs") { bukaTautan(ctx, vm.halaman) } }
    }
}

@Composable
private fun TabStatus(vm: StatusLayananViewModel = hiltViewModel()) = IsiStatus(
    vm,
    atas = { s ->
        item {
            Kartu {
                Text("Aplikasi", style = MaterialTheme.typography.titleSmall)
                val c = s.cek
                // Reachability is checked first, so pemeliharaan is only reported when the server
                // was reachable; an unreachable server reads "Tidak terjangkau" whatever the
                // maintenance flag says.
                BarisInfo("Server", if (!c.serverTerjangkau) "Tidak terjangkau" else if (c.pemeliharaan) "Pemeliharaan" else "Terjangkau")
                c.pesan?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        }
    },
    isi = { st ->
        item {
            Kartu {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(st.judul, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    ChipStatus(labelTingkat(st.tingkat), warnaTingkat(st.tingkat))
                }
                st.diperiksa?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                st.mode?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Components are laid out with forEach inside the single card item rather than as
                // lazy items, so the whole card, with every component row, is composed at once.
                st.komponen.forEach { k ->
                    Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(k.nama)
                            k.keterangan?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary) }
                        }
                        ChipStatus(k.label, warnaTingkat(k.tingkat))
                    }
                }
            }
        }
        if (st.jam.isNotEmpty()) item {
            Kartu {
                Text("Jam layanan", style = MaterialTheme.typography.titleSmall)
                st.jam.forEach { BarisInfo(it.judul, it.isi) }
            }
        }
        if (st.kelangsungan.isNotEmpty()) item {
            Kartu {
                Text("Kelangsungan layanan", style = MaterialTheme.typography.titleSmall)
                st.kelangsungan.forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
            }
        }
    },
)

@Composable
private fun TabRiwayat(vm: StatusLayananViewModel = hiltViewModel()) = IsiStatus(vm, isi = { st ->
    if (st.riwayat.isEmpty()) item { Kosong("Belum ada kejadian tercatat.") }
    items(st.riwayat) { k ->
        Kartu {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(k.waktu, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                // Maintenance entries get the info blue chip; every other event kind gets the
                // orange one.
                ChipStatus(k.jenis, if (k.pemeliharaan) biruInfoMerek else oranyeTunda)
            }
            k.isi?.let { Text(it) }
        }
    }
})
