/*
 * Shows one complaint ticket from TiketViewModel's Hasil flow: a header card, its replies, and a
 * reply box. Loading, failure and data are told apart from the flow's value alone.
 * labelStatusTiket and ChipTiket both lowercase the status, so matching ignores case, and any
 * unknown status keeps its raw text. The reply draft lives in the screen and is cleared only
 * through the callback given to vm.balas, while the sending flag and any message come from their
 * own flows.
 */
package id.valviren.co.feature.pengaduan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.namaKategori

/** Label status tiket untuk chip; status yang tak dikenal ditampilkan apa adanya. */
fun labelStatusTiket(status: String): String = when (status.lowercase()) {
    "open" -> "Dibuka"
    "in_progress" -> "Diproses"
    "pending_user" -> "Menunggu tanggapan Anda"
    "resolved" -> "Selesai"
    "closed" -> "Ditutup"
    else -> status
}

/**
 * The colour follows the same lowercased status: pending_user is orange, resolved and closed are
 * green, and every other value, unknown ones included, is blue.
 */
@Composable
internal fun ChipTiket(status: String) {
    val warna = when (status.lowercase()) {
        "pending_user" -> oranyeTunda
        "resolved", "closed" -> hijauOk
        else -> biruInfoMerek
    }
    ChipStatus(labelStatusTiket(status), warna)
}

/** Detail tiket, balasan, dan kolom balas. */
@Composable
fun TiketScreen(kembali: () -> Unit, vm: TiketViewModel = hiltViewModel()) {
    val hasil by vm.tiket.collectAsStateWithLifecycle()
    val mengirim by vm.mengirim.collectAsStateWithLifecycle()
    val pesan by vm.pesan.collectAsStateWithLifecycle()
    // The draft is saveable, so typed text survives rotation.
    var balasan by rememberSaveable { mutableStateOf("") }

    Scaffold(topBar = { BilahAtas("Tiket pengaduan", kembali) }) { p ->
        val t = when (val h = hasil) {
            // A null value means nothing has arrived yet; return@Scaffold leaves the content
            // lambda, so no list is built for null or Gagal, and Gagal offers a retry through
            // vm.muat.
            null -> return@Scaffold Memuat(Modifier.padding(p))
            is Hasil.Gagal -> return@Scaffold PesanGalat(h.galat.pesan, Modifier.padding(p)) { vm.muat() }
            is Hasil.Ok -> h.data
        }
        LazyColumn(
            modifier = Modifier.padding(p).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Kartu {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(t.subject, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        ChipTiket(t.status)
                    }
                    // Optional fields get a row only when present; Dibuat is always shown.
                    t.number?.let { BarisInfo("Nomor", it, mono = true) }
                    t.namaKategori?.let { BarisInfo("Kategori", it) }
                    BarisInfo("Dibuat", waktuWib(t.createdAt))
                    t.batasSelesai?.let { BarisInfo("Batas selesai", waktuWib(it)) }
                    t.batchId?.let { BarisInfo("Batch", it, mono = true) }
                    t.body?.let { Text(it, modifier = Modifier.padding(top = 8.dp)) }
                }
            }
            // Replies have no key, so rows are identified by position.
            items(t.replies) { r ->
                Kartu {
                    // The "merchant" match is exact and case-sensitive, unlike the status; any
                    // other sender shows nama, or "Petugas" when nama is null.
                    val pengirim = if (r.dari == "merchant") "Anda" else r.nama ?: "Petugas"
                    Text("$pengirim · ${waktuWib(r.createdAt)}", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.secondary)
                    Text(r.body)
                }
            }
            item {
                OutlinedTextField(
                    value = balasan,
                    onValueChange = { balasan = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Balasan") },
                    minLines = 3,
                )
            }
            // The message row appears just above the send button only while pesan is non-null.
            pesan?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            item {
                // A whitespace-only draft keeps the button disabled. The draft is cleared only
                // when balas invokes the callback, so the text stays if that callback is never
                // called.
                TombolUtama("Kirim balasan", { vm.balas(balasan) { balasan = "" } }, aktif = balasan.isNotBlank(), memuat = mengirim)
            }
        }
    }
}
