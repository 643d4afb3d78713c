/*
 * Shows the account activity log loaded by AktivitasViewModel as a list grouped by day.
 * AktivitasScreen reads the view model's ui state and the flag for a dismissed hint card. While no
 * items are loaded it shows an error with retry, or a loading indicator. Once items exist, it
 * filters them by category on the device, keeps the chosen category across recreation as an enum
 * name, and groups the result by a day label computed in Jakarta time. Each day gets a sticky
 * header and one card of BarisAktivitas rows. Refresh and loading older pages call back into the
 * view model.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import id.valviren.co.core.common.waktuRelatif
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipMerek
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Satu entri riwayat aktivitas akun.
 * [ip], [perangkat], dan [waktu] dapat kosong.
 */
data class Aktivitas(
    val id: Long?,
    val kode: String,
    val judul: String,
    val kategori: KategoriAktivitas,
    val perangkat: String?,
    val ip: String?,
    val waktu: String?,
    val keterangan: List<String>,
)

internal const val PER_HALAMAN = 50

/**
 * All parsing below converts timestamps to this zone, so day boundaries and clock times follow
 * Jakarta time whatever the device zone is.
 */
private val WIB: ZoneId = ZoneId.of("Asia/Jakarta")
/**
 * Produces the full weekday name, an unpadded day, the abbreviated month and the year, using
 * Indonesian names; labelHari then capitalises the first character.
 */
private val FMT_HARI = DateTimeFormatter.ofPattern("EEEE, d MMM yyyy", Locale.forLanguageTag("id-ID"))
/**
 * 24-hour clock with a dot separator, so 14:05 local time prints as "14.05".
 */
private val FMT_JAM = DateTimeFormatter.ofPattern("HH.mm", Locale.forLanguageTag("id-ID"))

/** Pilihan chip saringan; null = Semua. */
private val SARING = listOf(
    null,
    KategoriAktivitas.MASUK,
    KategoriAktivitas.PERINGATAN,
    KategoriAktivitas.KEAMANAN,
    KategoriAktivitas.PERUBAHAN,
)

/** "Hari ini" / "Kemarin" / "Senin, 17 Jul 2026" dari ISO. Dipakai untuk label grup. */
private fun labelHari(iso: String?, hariIni: LocalDate = LocalDate.now(WIB)): String {
    // Parses an offset timestamp and moves it to the same instant in Jakarta before taking the
    // date, so 20:30 UTC becomes 03:30 the next day. A null or unparseable value returns the
    // fallback label, so such entries all share one group.
    val tanggal = iso?.let { runCatching { OffsetDateTime.parse(it).atZoneSameInstant(WIB).toLocalDate() }.getOrNull() }
        ?: return "Tanggal tidak diketahui"
    // Positive for past dates: 0 is today and 1 is yesterday. Older entries and future timestamps
    // (negative values) use the formatted branch.
    val selisih = java.time.temporal.ChronoUnit.DAYS.between(tanggal, hariIni)
    return when (selisih) {
        0L -> "Hari ini"
        1L -> "Kemarin"
        else -> tanggal.format(FMT_HARI).replaceFirstChar { it.uppercase(Locale.ROOT) }
    }
}

/**
 * Returns null when the timestamp is null or cannot be parsed, which lets the caller fall back to
 * waktuRelatif.
 */
private fun jam(iso: String?): String? =
    iso?.let { runCatching { OffsetDateTime.parse(it).atZoneSameInstant(WIB).format(FMT_JAM) }.getOrNull() }

/** Ikon dan warna per kategori. */
@Composable
private fun gaya(k: KategoriAktivitas): Pair<ImageVector, Color> = when (k) {
    // The when is used as a value and has no else, so a new KategoriAktivitas constant will not
    // compile until it gets a branch here. The function is @Composable because two colours come
    // from MaterialTheme.
    KategoriAktivitas.MASUK -> Icons.AutoMirrored.Rounded.Login to hijauOk
    KategoriAktivitas.PERINGATAN -> Icons.Rounded.Warning to MaterialTheme.colorScheme.error
    KategoriAktivitas.KEAMANAN -> Icons.Rounded.Security to biruInfoMerek
    KategoriAktivitas.PERUBAHAN -> Icons.Rounded.Edit to oranyeTunda
    KategoriAktivitas.TRANSAKSI -> Icons.Rounded.SwapHoriz to merahValviRen
    KategoriAktivitas.LAIN -> Icons.Rounded.Info to MaterialTheme.colorScheme.onSurfaceVariant
}

/** Riwayat aktivitas akun, dikelompokkan per hari, dengan saringan per kategori. */
@Composable
fun AktivitasScreen(
    kembali: () -> Unit,
    bukaKeamanan: () -> Unit,
    bukaPerangkat: () -> Unit,
    vm: AktivitasViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val saranDitutup by vm.saranDitutup.collectAsStateWithLifecycle()

    // null = Semua. Disimpan sebagai nama enum agar bisa masuk rememberSaveable tanpa Parcelable.
    var saring by rememberSaveable { mutableStateOf<String?>(null) }
    // Turns the saved name back into an enum on each recomposition. Only names written by the
    // chips' onClick are stored here, so valueOf receives a real constant name.
    val f = saring?.let { KategoriAktivitas.valueOf(it) }

    Scaffold(topBar = { BilahAtas("Aktivitas akun", kembali) }) { p ->
        val items = ui.items
        // Error and loading states apply only while nothing is loaded. Once items exist, the list
        // stays visible even if galat is set, and refreshing shows through ui.memuat instead.
        when {
            // ui is a delegated property, so galat cannot be smart-cast; the null check in the
            // condition is what makes !! hold.
            items == null && ui.galat != null -> PesanGalat(ui.galat!!, Modifier.padding(p)) { vm.muat() }
            items == null -> Memuat(Modifier.padding(p))
            else -> PullToRefreshBox(
                isRefreshing = ui.memuat,
                onRefresh = { vm.muat() },
                modifier = Modifier.padding(p).fillMaxSize(),
            ) {
                // Saringan dilakukan lokal atas catatan yang sudah dimuat.
                val tampil = items.filter { f == null || it.kategori == f }
                // Counts across all loaded items rather than the filtered list, so the hint text
                // and the chip label show the same number whichever filter is chosen.
                val peringatan = items.count { it.kategori == KategoriAktivitas.PERINGATAN }
                // Item keys must be unique within the list. groupBy gives distinct day labels, and
                // the "h-" and "k-" prefixes keep each day's header key apart from its card key.
                LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                    // The same call also sets the top padding of the chip row below, so that
                    // spacing matches whether this card is present.
                    if (tampilkanSaran(saranDitutup, items)) {
                        item("saran") {
                            // animateItem animates the card's insertion, removal and changes of
                            // position within the list.
                            Kartu(Modifier.padding(16.dp).animateItem()) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Rounded.History, null, tint = biruInfoMerek)
                                    // weight(1f) gives the text whatever width the icon and close
                                    // button leave, which keeps the button at the end of the row.
                                    Text(
                                        "Ada yang tidak Anda kenali?",
                                        Modifier.padding(start = 10.dp).weight(1f),
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    // A reference to the view model method, so the dismissal is
                                    // handled by the view model and reaches this screen through
                                    // saranDitutup.
                                    IconButton(
                                        onClick = vm::tutupSaran,
                                        modifier = Modifier.size(36.dp),
                                    ) { Icon(Icons.Rounded.Close, contentDescription = "Tutup") }
                                }
                                // Jika ada peringatan di daftar, sebutkan jumlahnya.
                                val saran = if (peringatan > 0) {
                                    "$peringatan percobaan masuk gagal atau peringatan tercatat di sini. " +
                                        "Bila bukan Anda, ganti kata sandi dan keluarkan perangkat yang tidak dikenal."
                                } else {
                                    "Bila ada aktivitas yang bukan Anda, ganti kata sandi dan keluarkan perangkat yang tidak dikenal."
                                }
                                Text(
                                    saran, Modifier.padding(top = 4.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Row(
                                    modifier = Modifier.padding(top = 4.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Both buttons call navigation callbacks supplied by the
                                    // caller; this screen does not navigate by itself.
                                    TextButton(onClick = bukaKeamanan) { Text("Keamanan") }
                                    TextButton(onClick = bukaPerangkat) { Text("Perangkat") }
                                }
                            }
                        }
                    }
                    // The chip row is always emitted, even when the filtered list is empty, so the
                    // user can switch back to another category.
                    item("saring") {
                        // Horizontal scrolling lets the five chips overflow narrow screens instead
                        // of wrapping.
                        Row(
                            Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(
                                    // Tanpa kartu saran di atasnya, chip diberi jarak atas sendiri.
                                    start = 16.dp,
                                    top = if (tampilkanSaran(saranDitutup, items)) 0.dp else 16.dp,
                                    end = 16.dp,
                                ),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // dipilih compares the chip's value with the current filter, so the
                            // null "Semua" chip is selected when no filter is set. A tap stores
                            // the enum name, or null for Semua.
                            SARING.forEach { k ->
                                ChipMerek(
                                    dipilih = f == k,
                                    onClick = { saring = k?.name },
                                    label = when {
                                        // Handling null first lets k be smart-cast to non-null in
                                        // the later branches. With three warnings loaded, the chip
                                        // reads "Peringatan (3)"; with none, it uses the
                                        // category's own label.
                                        k == null -> "Semua"
                                        // Jumlah peringatan ikut ditampilkan agar tidak terlewat.
                                        k == KategoriAktivitas.PERINGATAN && peringatan > 0 ->
                                            "Peringatan ($peringatan)"
                                        else -> k.label
                                    },
                                )
                            }
                        }
                    }
                    // items.size counts only the entries loaded so far, so with 50 loaded the
                    // message says 50 recent records; older pages may still contain matches.
                    if (tampil.isEmpty()) {
                        item("kosong") {
                            Text(
                                if (f == null) "Belum ada aktivitas tercatat."
                                else "Tidak ada aktivitas kategori ini di ${items.size} catatan terbaru.",
                                Modifier.fillMaxWidth().padding(32.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // groupBy keeps both the order in which keys first appear and the order of
                    // entries within each group. Day order therefore follows the order of the view
                    // model's items and is not sorted here.
                    tampil.groupBy { labelHari(it.waktu) }.forEach { (hari, isi) ->
                        stickyHeader(key = "h-$hari") {
                            // The opaque background stops rows that scroll under the pinned header
                            // from showing through it.
                            Text(
                                hari,
                                Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colorScheme.background)
                                    .padding(start = 20.dp, top = 14.dp, bottom = 6.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        // A whole day's rows form a single lazy item, so every row of that day is
                        // composed together.
                        item("k-$hari") {
                            Kartu(Modifier.padding(horizontal = 16.dp)) {
                                isi.forEachIndexed { i, a ->
                                    BarisAktivitas(a)
                                    // Dividers go only between rows, with none after the last. The
                                    // 50dp inset equals the 38dp icon circle plus 12dp padding,
                                    // which lines the divider up with the text column.
                                    if (i < isi.lastIndex) HorizontalDivider(
                                        Modifier.padding(start = 50.dp),
                                        color = MaterialTheme.colorScheme.outlineVariant,
                                    )
                                }
                            }
                        }
                    }
                    // Tombol "muat lebih lama" hanya saat server masih punya catatan.
                    if (ui.adaLagi) {
                        // The button is disabled while memuatLagi is true, so repeated taps do not
                        // call muatLagi again until that flag clears.
                        item("lagi") {
                            OutlinedButton(
                                onClick = vm::muatLagi,
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                enabled = !ui.memuatLagi,
                            ) { Text(if (ui.memuatLagi) "Memuat…" else "Muat lebih lama") }
                        }
                    }
                }
            }
        }
    }

}

@Composable
private fun BarisAktivitas(a: Aktivitas) {
    val (ikon, warna) = gaya(a.kategori)
    Row(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A 38dp circle filled with the category colour at 12% alpha sits behind the 20dp icon
        // drawn in the full colour.
        Box(
            Modifier.size(38.dp).clip(CircleShape).background(warna.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(ikon, null, Modifier.size(20.dp), tint = warna)
        }
        // weight(1f) gives the text column all the width left after the icon circle.
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    a.judul,
                    Modifier.weight(1f),
                    // Judul peringatan berwarna merah.
                    color = if (a.kategori == KategoriAktivitas.PERINGATAN)
                        MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Shows the Jakarta clock time; if the timestamp is null or cannot be parsed, it
                // falls back to waktuRelatif with the same value.
                Text(
                    jam(a.waktu) ?: waktuRelatif(a.waktu),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Perangkat dan IP; bila keduanya kosong, kode aktivitas.
            Text(
                listOfNotNull(a.perangkat, a.ip?.let { "IP $it" }).joinToString(" · ")
                    .ifBlank { a.kode },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Each keterangan string becomes its own small tag, and the row is left out entirely
            // when the list is empty.
            if (a.keterangan.isNotEmpty()) {
                Row(
                    Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,                ) {
                    a.keterangan.forEach { k ->
                        Surface(
                            shape = MaterialTheme.shapes.small,
                            color = MaterialTheme.colorScheme.surfaceVariant,
                        ) {
                            Text(
                                k,
                                Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
