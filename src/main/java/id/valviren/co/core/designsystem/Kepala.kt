package id.valviren.co.core.designsystem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

// true = aplikasi berjalan di lingkungan sandbox; memunculkan pita sandbox.
val LocalSandbox = staticCompositionLocalOf { false }

// Pesan mode tertahan untuk pita pemeliharaan; null = pita tidak ditampilkan.
val LocalPesanTertahan = compositionLocalOf<String?> { null }

// Gradien merek: merah → merah gelap menengah → merah tua.
// Dipakai sebagai latar bilah atas dan blok hero.
val GradienMerek = Brush.linearGradient(
    colors = listOf(merahValviRen, Color(0xFFB00000), MerahGelap),
)

// Pita status di bawah bilah atas: peringatan sandbox dan pesan mode tertahan.
@Composable
fun PitaStatus() {
    // Both banners can appear together, with the sandbox banner always first.
    if (LocalSandbox.current) PitaSandbox()
    LocalPesanTertahan.current?.let { PitaPemeliharaan(it) }
}

// Bilah atas bergradien merek dengan teks dan ikon putih, diikuti pita status.
// `kembali` = null → tanpa tombol kembali; `aksi` = slot ikon kanan (ikon sengaja putih).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BilahAtas(
    judul: String,
    kembali: (() -> Unit)? = null,
    aksi: @Composable () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The gradient comes from the modifier, so both container colors must stay transparent or
        // the bar would paint over it, including while scrolled.
        TopAppBar(
            title = {
                Text(
                    judul,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            modifier = Modifier.background(GradienMerek),
            navigationIcon = {
                if (kembali != null) {
                    // The back button is shown only when kembali is non-null.
                    IconButton(onClick = kembali) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Kembali")
                    }
                }
            },
            actions = {
                // Primary = putih agar tombol terisi di slot aksi berwarna putih; ikon dan teks
                // polos tetap putih lewat LocalContentColor.
                MaterialTheme(colorScheme = MaterialTheme.colorScheme.copy(primary = Color.White)) {
                    CompositionLocalProvider(LocalContentColor provides Color.White) { aksi() }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
                navigationIconContentColor = Color.White,
                titleContentColor = Color.White,
                actionIconContentColor = Color.White,
            ),
        )
        // The status banners sit below the bar, outside the gradient, so they show on every screen
        // that uses BilahAtas.
        PitaStatus()
    }
}

// Blok bergradien merek dengan tanda-S samar di tepi kanan sebagai latar isi halaman.
@Composable
fun LatarMerek(
    modifier: Modifier = Modifier,
    isi: @Composable BoxScope.() -> Unit,
) {
    // fillMaxWidth is applied after the caller's modifier, so the block always spans the full
    // width the caller allows.
    Box(
        modifier = modifier.fillMaxWidth().background(GradienMerek),
        contentAlignment = Alignment.TopStart,
    ) {
        // emboss samar dekat tepi kanan
        Image(
            painter = painterResource(R.drawable.ikon_tanda_s),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = 56.dp, y = 8.dp)
                .size(width = 220.dp, height = 150.dp)
                .rotate(-8f)
                .alpha(0.09f),
        )
        // Content is drawn after the watermark, so it always paints on top of it.
        isi()
    }
}

// Logo wordmark merek di-tint putih untuk dipasang di atas gradien merek.
@Composable
fun WordmarkPutih(tinggi: Int = 30, modifier: Modifier = Modifier) {
    // Only the height is fixed (tinggi=30 gives 30.dp), and the width follows the image's aspect
    // ratio.
    Image(
        painter = painterResource(R.drawable.logo_wordmark_garis),
        contentDescription = "ValviRen",
        modifier = modifier.height(tinggi.dp),
        colorFilter = ColorFilter.tint(Color.White),
    )
}

// Chip opsi-merek: dipilih = pil penuh warna merek dengan centang putih; tak dipilih = pil bergaris tipis.
@Composable
fun ChipMerek(
    dipilih: Boolean,
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    // When selected, the border is transparent so the filled pill has no outline; when unselected,
    // the outline uses 50% alpha.
    FilterChip(
        selected = dipilih,
        onClick = onClick,
        label = { Text(label, fontWeight = if (dipilih) FontWeight.SemiBold else FontWeight.Normal) },
        modifier = modifier,
        leadingIcon = if (dipilih) {
            { Icon(Icons.Outlined.Check, null, Modifier.size(16.dp)) }
        } else null,
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = merahValviRen,
            selectedLabelColor = Color.White,
            selectedLeadingIconColor = Color.White,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = dipilih,
            borderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
            selectedBorderColor = Color.Transparent,
        ),
    )
}

// Mengatur warna ikon bilah status per layar: ikonTerang=true → ikon putih (di atas latar gelap);
// ikonTerang=false → ikon gelap (di atas latar terang). Di preview (isInEditMode) dilewati.
@Composable
fun IkonBilahStatus(ikonTerang: Boolean) {
    val view = LocalView.current
    // Returns before the effect is registered, so previews never reach a window.
    if (view.isInEditMode) return
    // Keyed on ikonTerang, so the window is updated only on first composition and whenever the
    // flag changes.
    DisposableEffect(ikonTerang) {
        // If no Activity or window is found, the status bar is left unchanged.
        val window = view.context.cariActivity()?.window
        if (window != null) {
            // isAppearanceLightStatusBars means dark icons, so the flag is inverted:
            // ikonTerang=true sets false and gives white icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !ikonTerang
        }
        // Nothing is restored on dispose, so the last value stays on the window until another
        // screen calls this again.
        onDispose { }
    }
}
