/*
 * Holds the notification screen's composable lambdas as fields of an object. Each is created once,
 * and the same instance is passed wherever it is used.
 */
package id.valviren.co.feature.notifikasi

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Lambda composable statis untuk layar notifikasi. */
internal object KontenNotifikasi {
    /**
     * Icon-only content for a mark-all-read action. The content description gives screen readers a
     * label.
     */
    val ikonTandaiDibaca: @Composable () -> Unit = {
        Icon(Icons.Rounded.DoneAll, contentDescription = "Tandai semua dibaca")
    }

    /**
     * Icon-only content for opening notification settings, labelled for accessibility.
     */
    val ikonSetelan: @Composable () -> Unit = {
        Icon(Icons.Rounded.Settings, contentDescription = "Setelan notifikasi")
    }

    /**
     * The LazyItemScope receiver lets this run as a lazy list item, such as a footer. The 50 in
     * the text is fixed here rather than read from the list.
     */
    val keteranganBatas: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Menampilkan 50 notifikasi terbaru.",
            Modifier.fillMaxWidth().padding(16.dp),
            MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
