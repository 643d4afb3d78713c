/*
 * Runs the first-run welcome as a pager over halamanSambutan, where each page holds a title, body,
 * accent colour and an illustration lambda. pager.currentPage drives everything below the pager:
 * which illustration is running, the width and colour of the dots, the Lewati button, and whether
 * the bottom button moves on or finishes. rememberGerakAktif decides once, for all pages, whether
 * illustrations may animate. Leaving happens only through selesai, either from Lewati or from
 * Mulai on the last page.
 */
package id.valviren.co.feature.sambutan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.rememberGerakAktif
import kotlinx.coroutines.launch

// Halaman sambutan. Halaman.ilustrasi takes (animasi, jalan, mod): animasi = motion allowed,
// jalan = this page is the one shown, hence the explicit mapping onto (aktif, gerak).
private val halamanSambutan = listOf(
    Halaman(
        "Transfer massal dalam satu batch",
        "Kirim dana ke banyak rekening sekaligus: isi penerima sendiri atau impor CSV, lalu pantau sampai bukti transfer.",
        merahValviRen,
    ) { animasi, jalan, mod -> IlustrasiBatch(aktif = jalan, gerak = animasi, modifier = mod) },
    Halaman(
        "Aman sejak masuk",
        "Captcha dan verifikasi dua langkah saat masuk, kunci aplikasi dengan PIN atau biometrik.",
        BiruInfo,
    ) { animasi, jalan, mod -> IlustrasiPerisai(aktif = jalan, gerak = animasi, modifier = mod) },
    Halaman(
        "Pantau setiap tahap",
        "Dari diajukan, dana diterima, diproses, hingga dibayar: setiap tahap tercatat beserta waktunya.",
        hijauOk,
    ) { animasi, jalan, mod -> IlustrasiLinimasa(aktif = jalan, gerak = animasi, modifier = mod) },
)

/**
 * Sambutan pertama kali: tiga halaman bergeser; "Lewati" atau "Mulai" memanggil [selesai].
 */
@Composable
fun SambutanScreen(selesai: () -> Unit) {
    // The page count comes from the list size, so adding a Halaman adds both a page and a dot.
    val pager = rememberPagerState { halamanSambutan.size }
    val gerak = rememberGerakAktif()
    val scope = rememberCoroutineScope()
    // This is recomputed on each recomposition as currentPage changes, which switches the skip
    // button and the main button label together.
    val terakhir = pager.currentPage == halamanSambutan.lastIndex

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .safeDrawingPadding()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            // On the last page Lewati is removed, so Mulai is the only way to finish.
            if (!terakhir) TextButton(onClick = selesai) { Text("Lewati") }
        }
        // weight(1f) gives the pager all height left after the skip row, the dots and the button.
        HorizontalPager(state = pager, modifier = Modifier.weight(1f)) { i ->
            val h = halamanSambutan[i]
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            ) {
                // jalan is true only for the page equal to currentPage, so a neighbour partly
                // visible during a swipe gets false. gerak is the same for every page.
                h.ilustrasi(gerak, pager.currentPage == i, Modifier.fillMaxWidth().weight(1f))
                Text(
                    h.judul,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = h.aksen,
                    textAlign = TextAlign.Center,
                )
                Text(h.isi, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            }
        }
        // The current dot stretches to 24dp in that page's accent colour; the others stay 8dp in
        // outlineVariant.
        Row(
            modifier = Modifier.padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            halamanSambutan.forEachIndexed { i, h ->
                val kini = pager.currentPage == i
                Box(
                    Modifier
                        .height(8.dp)
                        .width(if (kini) 24.dp else 8.dp)
                        .background(if (kini) h.aksen else MaterialTheme.colorScheme.outlineVariant, CircleShape),
                )
            }
        }
        // animateScrollToPage suspends, so it runs in the composition's scope; currentPage + 1
        // never passes the end because the last page calls selesai instead.
        TombolUtama(
            teks = if (terakhir) "Mulai" else "Lanjut",
            onClick = { if (terakhir) selesai() else scope.launch { pager.animateScrollToPage(pager.currentPage + 1) } },
        )
    }
}
