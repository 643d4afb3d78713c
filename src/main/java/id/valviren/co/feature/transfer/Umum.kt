/*
 * Draws a status chip for a batch by turning the raw status string into a colour and a label.
 */
package id.valviren.co.feature.transfer

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.StatusBatch

@Composable
fun ChipBatch(status: String) {
    val s = StatusBatch.dari(status)
    // Any status not named in these branches gets a fixed blue.
    val warna = when (s) {
        StatusBatch.DIBAYAR -> hijauOk
        StatusBatch.DIBATALKAN -> MaterialTheme.colorScheme.error
        StatusBatch.MENUNGGU_DANA, StatusBatch.DITINJAU -> oranyeTunda
        StatusBatch.TIDAK_DIKENAL -> Color.Gray
        else -> Color(0xFF1F4F86)
    }
    // Unrecognised statuses show the raw input string, since they have no label of their own.
    ChipStatus(if (s == StatusBatch.TIDAK_DIKENAL) status else s.label, warna)
}
