package id.valviren.co.feature.akun

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.DokumenResp
import kotlinx.serialization.json.JsonObject
import java.util.Locale

data class VerifikasiUi(
    val sedangMuat: Boolean = false,
    val berkasDimuat: Boolean = true,
    val busyUnggah: String? = null,
    val error: String? = null,
    val kyc: JsonObject? = null,
    val berkas: JsonObject? = null,
    val dokumen: DokumenResp? = null,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerifikasiScreen(vm: VerifikasiViewModel, kembali: () -> Unit) {
    val ui by vm.ui.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    Scaffold(topBar = { BilahAtas("Verifikasi", kembali) }, snackbarHost = { SnackbarHost(snackbar) }) { pad ->
        PullToRefreshBox(
            isRefreshing = ui.sedangMuat,
            onRefresh = { vm.muat() },
            modifier = Modifier.padding(pad),
        ) {
            // The column scrolls so the pull gesture has nested scroll to drive PullToRefreshBox,
            // even when the content fits on screen.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                KartuKemajuan(ui)
            }
        }
    }
}

@Composable
private fun JudulSeksi(t: String) {
    // Locale.ROOT keeps upper-casing the same on every device, whatever its language setting.
    Text(
        t.uppercase(Locale.ROOT),
        modifier = Modifier.padding(start = 4.dp, top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
    )
}

// Failure wins over done, done over waiting for review; anything else is still pending.
@Composable
private fun warnaStatus(selesai: Boolean, menunggu: Boolean, gagal: Boolean = false): Color = when {
    gagal -> MaterialTheme.colorScheme.error
    selesai -> hijauOk
    menunggu -> biruInfoMerek
    else -> oranyeTunda
}

@Composable
private fun KartuKemajuan(ui: VerifikasiUi) {
    // A missing kyc or berkas object gives a null status, which counts as neither done nor
    // waiting, so the row is coloured as pending.
    val stKyc = ui.kyc?.teks("status")
    val stBerkas = ui.berkas?.teks("status")
    val d = ui.dokumen
    val wajib = d?.persyaratan?.filter { it.wajib } ?: emptyList()
    // When dokumen is null the list is empty, so the count is 0 and the step row shows a dash
    // rather than "0 dari 0".
    val wajibDiterima = wajib.count { it.status == "diterima" }
    // Each step: (title, status label, done) paired with "waiting for review".
    val langkah = listOf(
        Triple("Identitas pemilik", labelStatusKyc(stKyc), stKyc == "terverifikasi") to (stKyc == "ditinjau"),
        Triple(
            "Berkas usaha",
            if (ui.berkasDimuat) labelStatusBerkas(stBerkas) else "\u2014",
            stBerkas == "approved",
        ) to berkasTerbuka(stBerkas),
        Triple(
            "Dokumen wajib",
            if (d != null) "$wajibDiterima dari ${wajib.size} diterima" else "\u2014",
            d != null && d.wajibLengkap,
        ) to wajib.any { it.status == "diunggah" },
    )
    // Only the done flag counts toward progress. A step waiting for review adds nothing until it
    // is done.
    val selesai = langkah.count { it.first.third }
    // Progress is the share of the three steps that are done, so 2 done gives 2 / 3 ≈ 0.67,
    // animated over 600 ms. The divisor must stay in step with the size of langkah.
    val kemajuan by animateFloatAsState(selesai / 3f, tween(600), label = "kemajuan")
    Kartu {
        Text("$selesai dari 3", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        LinearProgressIndicator(
            progress = { kemajuan },
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        )
        // Each row's colour comes from its own done and waiting flags, with done taking precedence
        // over waiting.
        langkah.forEach { (info, menunggu) ->
            val (judul, label, selesaiLangkah) = info
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Text(judul, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                Text(
                    label,
                    color = warnaStatus(selesaiLangkah, menunggu),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
