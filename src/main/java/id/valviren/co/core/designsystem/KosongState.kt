/*
 * Draws an empty-state block for screens with nothing to show: a centred column holding a large
 * icon, a bold title and a muted description.
 */
package id.valviren.co.core.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Keadaan kosong dengan ikon, judul, dan penjelasan singkat. */
@Composable
fun KosongState(ikon: ImageVector, judul: String, deskripsi: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its settings apply outside the full width and the 32
    // dp inner padding; spacedBy puts 8 dp between the three children.
    Column(
        modifier = modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it and read the texts.
        Icon(ikon, contentDescription = null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(judul, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        // The description shares onSurfaceVariant with the icon, which leaves only the title in
        // the default text colour.
        Text(
            deskripsi,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}
