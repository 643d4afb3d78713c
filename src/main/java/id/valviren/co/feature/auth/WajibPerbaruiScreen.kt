/*
 * Renders a full-screen, centered notice that an app update is required, showing the given
 * message. When a store URL is supplied, it adds a button that opens that URL through an
 * ACTION_VIEW intent.
 */
package id.valviren.co.feature.auth

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import id.valviren.co.core.designsystem.TombolUtama

@Composable
fun WajibPerbaruiScreen(pesan: String, urlToko: String?) {
    // The context is read during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val ctx = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Pembaruan diperlukan", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(pesan, textAlign = TextAlign.Center)
        // With a null URL the screen shows only the text and offers no action.
        if (urlToko != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when ctx is not an Activity
            // context.
            TombolUtama("Perbarui di Google Play", onClick = {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlToko)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            })
        }
    }
}
