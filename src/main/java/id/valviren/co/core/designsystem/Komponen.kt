/*
 * Shared Compose building blocks for screens: full-width banners for sandbox and maintenance
 * modes, placeholders for loading, error and empty states, a uniform card, label–value rows,
 * status chips, buttons and spacing. The composables hold no state of their own; each draws from
 * its parameters and the MaterialTheme in scope, and callers supply actions as lambdas. BarisInfo
 * is the only one that reaches outside Compose: it reads the Context from LocalContext and passes
 * it to salinTeks, which writes to the system clipboard. Colors come from the theme's color
 * scheme, except the sandbox banner background, the fixed black banner text and the chip's
 * caller-supplied color.
 */
package id.valviren.co.core.designsystem

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Pita "SANDBOX": penanda bahwa transfer hanya uji, tanpa uang nyata. */
@Composable
fun PitaSandbox(modifier: Modifier = Modifier) {
    // The background comes from kuningSandbox, defined elsewhere, and the text is fixed black
    // rather than themed, so neither changes between light and dark schemes.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(kuningSandbox)
            .padding(vertical = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Teks hitam tebal di atas latar kuning.
        Text(
            "SANDBOX · transfer uji, tanpa uang nyata",
            color = Color.Black,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Pita "Pemeliharaan" selebar layar yang menampilkan [pesan] dengan warna galat. */
@Composable
fun PitaPemeliharaan(pesan: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Text(
            pesan,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Status sederhana (loading / error / kosong)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun Memuat(modifier: Modifier = Modifier) {
    // Fills all space the caller gives it, so the spinner sits centered in that area rather than
    // at the top.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The retry button appears only when ulangi is non-null; passing null gives a read-only error
 * message.
 */
@Composable
fun PesanGalat(pesan: String, modifier: Modifier = Modifier, ulangi: (() -> Unit)? = null) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(pesan, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        if (ulangi != null) OutlinedButton(onClick = ulangi) { Text("Coba lagi") }
    }
}

/**
 * Unlike Memuat, this centers the text in a padded full-width box instead of filling the whole
 * available area.
 */
@Composable
fun Kosong(pesan: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(pesan, color = MaterialTheme.colorScheme.secondary)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Kartu & baris info
// ─────────────────────────────────────────────────────────────────────────────

/** Kartu pembungkus konten, dengan padding & warna seragam. */
@Composable
fun Kartu(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    isi: @Composable ColumnScope.() -> Unit,
) {
    // Colors and shape are built once and shared by both Card branches, so clickable and static
    // cards look the same.
    val warna = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    val bentuk = RoundedCornerShape(12.dp)
    // Card's own ColumnScope is not used by isi; isi runs inside this inner Column, which adds the
    // uniform 16 dp padding.
    val konten: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(16.dp), content = isi)
    }
    // Material3 offers separate Card overloads with and without a non-null onClick, so a null
    // onClick selects the static card with no click handling.
    if (onClick != null) {
        Card(onClick = onClick, modifier = modifier.fillMaxWidth(), shape = bentuk, colors = warna, content = konten)
    } else {
        Card(modifier = modifier.fillMaxWidth(), shape = bentuk, colors = warna, content = konten)
    }
}

/**
 * Baris "Label: Nilai", nilai opsional ber-font mono. [salin] menambah tombol
 * untuk menyalin nilai ke papan klip.
 */
@Composable
fun BarisInfo(label: String, nilai: String, mono: Boolean = false, salin: Boolean = false) {
    // Read during composition so the click lambda, which runs later outside composition, can still
    // reach the clipboard service.
    val ctx = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 130 dp label width keeps values lined up across stacked rows; longer labels wrap
        // inside that width.
        Text(
            label,
            modifier = Modifier.width(130.dp),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodySmall,
        )
        // weight(1f) gives the value whatever width remains after the label and optional copy
        // button, so long values wrap instead of pushing the button out.
        Text(
            nilai,
            modifier = Modifier.weight(1f),
            fontFamily = if (mono) FontFamily.Monospace else null,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (salin) {
            // The label doubles as the clip label; sensitif is not passed, so clips copied from
            // here are never marked sensitive.
            IconButton(
                onClick = { salinTeks(ctx, label, nilai) },
                modifier = Modifier.size(32.dp),
            ) {
                // Putting the label in the description lets screen readers tell apart several copy
                // buttons on one screen.
                Icon(
                    Icons.Default.ContentCopy,
                    contentDescription = "Salin $label",
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

/**
 * Chip status kecil berwarna. [warna] dipakai untuk teks chip; latar memakai warna yang sama, samar.
 */
@Composable
fun ChipStatus(teks: String, warna: Color) {
    // The background is the same color at 14% opacity; for example, a red chip shows red bold text
    // over a faint red fill.
    val dasar = warna.copy(alpha = 0.14f)
    // RoundedCornerShape(50) is a percentage, so the corners are half the height and the chip has
    // fully rounded ends.
    Surface(shape = RoundedCornerShape(50), color = dasar) {
        Text(
            teks,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
            color = warna,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** Tombol utama lebar penuh, berisi label atau spinner saat memuat. */
@Composable
fun TombolUtama(
    teks: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    aktif: Boolean = true,
    memuat: Boolean = false,
) {
    // Disabled while loading so repeated taps cannot fire onClick again; aktif = true with memuat
    // = true still yields a disabled button.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = aktif && !memuat,
    ) {
        // The spinner replaces the label, and the fixed 48 dp height keeps the button from
        // changing size between the two states.
        if (memuat) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        } else {
            Text(teks)
        }
    }
}

@Composable
fun TombolTeks(teks: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(teks) }
}

/** Spasi vertikal. */
@Composable
fun Jarak(tinggi: Int = 12) {
    // tinggi is taken as dp; the default of 12 matches the spacing PesanGalat uses between its
    // children.
    Spacer(modifier = Modifier.height(tinggi.dp))
}

/**
 * Salin [teks] ke papan klip sistem. Pada Android 13+ teks bisa ditandai SENSITIF
 * ([ClipDescription.EXTRA_IS_SENSITIVE]) agar sistem menyembunyikan pratinjaunya.
 */
fun salinTeks(ctx: Context, label: String, teks: String, sensitif: Boolean = false) {
    // getSystemService can return null, which is why setPrimaryClip is reached through a safe call
    // and nothing is copied in that case.
    val cm = ctx.getSystemService(ClipboardManager::class.java)
    val clip = ClipData.newPlainText(label, teks)
    // EXTRA_IS_SENSITIVE exists only from API 33; on older versions the flag is skipped and the
    // clip is copied unmarked even when sensitif is true.
    if (sensitif && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        clip.description.extras = PersistableBundle().apply {
            putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
        }
    }
    // Setting the primary clip replaces whatever the clipboard held before.
    cm?.setPrimaryClip(clip)
}
