package id.valviren.co.feature.akun

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen

// Each step: (title, status text, done) paired with whether the step is still waiting.
@Composable
private fun KartuKemajuan(
    selesai: Int,
    ui: VerifikasiUi,
    langkah: List<Pair<Triple<String, String, Boolean>, Boolean>>,
) {
    // The step total is fixed at 3, so 2 done gives 2/3 ≈ 0.67. The count is not clamped, and the
    // animation eases between values rather than jumping.
    val kemajuan by animateFloatAsState(targetValue = selesai / 3f, label = "kemajuan")
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(contentAlignment = Alignment.Center) {
                // Green only at exactly 3 done; any partial count stays red.
                CircularProgressIndicator(
                    progress = { kemajuan },
                    modifier = Modifier.size(56.dp),
                    color = if (selesai == 3) hijauOk else merahValviRen,
                    strokeWidth = 5.dp,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
                // Shows the raw count at once, while the ring behind it is still animating.
                Text(
                    "$selesai/3",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            Column(Modifier.weight(1f).padding(start = 14.dp)) {
                Text(
                    if (selesai == 3) "Verifikasi selesai" else "Verifikasi akun",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // With no kyc data, statusKyc is null and the message keeps only the
                // production-transfer sentence.
                val statusKyc = ui.kyc?.let { teks(it, "status_merchant") }
                val pesanStatus = buildString {
                    if (statusKyc != null) {
                        append("Status akun: ${labelStatusMerchantPendek(statusKyc)}. ")
                    }
                    append("Transfer di Produksi aktif setelah verifikasi disetujui petugas.")
                }
                Text(
                    pesanStatus,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The first row gets the larger top gap to separate the list from the header row above.
        langkah.forEachIndexed { i, (t, menunggu) ->
            val (judul, status, ok) = t
            Row(
                Modifier.fillMaxWidth().padding(top = if (i == 0) 12.dp else 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Done wins over waiting, so a step flagged both done and waiting shows the check
                // icon; only a step that is neither gets the error icon.
                Icon(
                    if (ok) Icons.Rounded.CheckCircle
                    else if (menunggu) Icons.Rounded.Schedule
                    else Icons.Rounded.ErrorOutline,
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = warnaStatus(ok, menunggu),
                )
                Text(
                    judul,
                    modifier = Modifier.weight(1f).padding(start = 10.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    status,
                    color = warnaStatus(ok, menunggu),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
