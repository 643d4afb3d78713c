package id.valviren.co.feature.akun

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import java.util.Locale
import kotlin.math.max

/**
 * The Indonesian locale makes the decimal separator a comma whatever the device locale, so
 * 1,572,864 bytes shows as "1,5 MB".
 */
private val LOKAL_ID: Locale = Locale.forLanguageTag("id-ID")

private fun panggilTarik(tarik: (String) -> Unit, u: String) {
    tarik(u)
}

@Composable
private fun alasanTolak(it: String) {
    Text(
        "Alasan ditolak: $it",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.error,
        modifier = Modifier.padding(8.dp)
    )
}


@Composable
private fun RowScope.LabelAmbilFoto(sedang: Boolean) {
    // No content description: the text beside it already labels this icon.
    Icon(Icons.Rounded.CameraAlt, null, Modifier.size(16.dp))
    // The two leading spaces make the gap between the icon and the text.
    Text(
        if (sedang) "  Mengunggah…" else "  Ambil foto",
        style = MaterialTheme.typography.labelLarge
    )
}

// Human-readable file size: MB with one decimal from 1 MiB up, otherwise whole KB (at least 1).
private fun ukuranDok(b: Long) =
    if (b >= 1_048_576) String.format(LOKAL_ID, "%.1f MB", b / 1_048_576.0)
    else "${max(1L, b / 1024)} KB"

@Composable
private fun Ikon(ikon: ImageVector, warna: Color) {
    // The backdrop uses the same color at 12% opacity, so one argument sets both the tint and the
    // circle.
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(warna.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(ikon, null, tint = warna, modifier = Modifier.size(22.dp))
    }
}
