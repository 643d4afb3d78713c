/*
 * Shows a transfer-receipt PDF, held by the view model, as a page-by-page preview with actions to
 * save or share it. The screen collects vm.ui and picks one of three states: an error with a retry
 * that calls vm.buat, a loader while berkas is still null, or a header plus one lazy item per
 * page. Each page item fetches its own bitmap from vm.halaman, so pages render as they come into
 * view. Messages in ui.pesan go to a snackbar and are then acknowledged through pesanTerbaca,
 * while sharing builds a FileProvider URI and opens the system chooser.
 */
package id.valviren.co.feature.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import java.io.File

/**
 * Bukti transfer dana sebagai PDF: pratinjau halaman demi halaman di layar,
 * plus unduh ke Downloads atau bagikan-sebagai-PDF lewat chooser.
 */
@Composable
fun BuktiTransferScreen(
    kembali: () -> Unit,
    vm: BuktiTransferViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new ui value causes a
    // recomposition.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Remembered so the snackbar queue survives recomposition.
    val snackbar = remember { SnackbarHostState() }

    // SAF "simpan sebagai" — opsi Downloads dipakai di Android 10+, ini untuk versi di bawahnya.
    val pilihLokasi = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
    ) { uri -> uri?.let(vm::simpanKe) }

    // The effect restarts whenever ui.pesan changes. showSnackbar suspends until the snackbar is
    // dismissed or times out, so pesanTerbaca runs only after the user has had the chance to see
    // it. If pesan changes first, this run is cancelled and the old message is never acknowledged.
    // The same text twice in a row fires again only if pesan passes through null in between.
    LaunchedEffect(ui.pesan) {
        // A local copy is needed for the smart cast, because ui is a delegated property.
        val p = ui.pesan
        if (p != null) {
            snackbar.showSnackbar(p)
            vm.pesanTerbaca()
        }
    }

    // The bottom bar exists only when berkas is non-null, so both buttons always act on an
    // existing file.
    Scaffold(
        topBar = { BilahAtas("Bukti transfer", kembali) },
        bottomBar = {
            val berkas = ui.berkas
            if (berkas != null) {
                Surface(tonalElevation = 3.dp) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // On API 29 and higher, saving is left entirely to vm.simpanKeUnduhan.
                        // Below that, the picker opens with the file name as the suggested title.
                        // The chosen URI goes to vm.simpanKe, and a cancel returns null, which
                        // does nothing.
                        OutlinedButton(
                            onClick = {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) vm.simpanKeUnduhan()
                                else pilihLokasi.launch(berkas.name)
                            },
                            modifier = Modifier.weight(1f),
                        ) {
                            Icon(Icons.Rounded.Download, null, modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(6.dp))
                            Text("Unduh")
                        }
                        Button(onClick = { bagikan(ctx, berkas) }, modifier = Modifier.weight(1f)) {
                            Icon(Icons.Rounded.Share, null, modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(6.dp))
                            Text("Bagikan")
                        }
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        when {
            // An error wins over any file. The !! is required because reading ui through the
            // delegate does not smart-cast.
            ui.galat != null -> PesanGalat(ui.galat!!, Modifier.padding(pad)) { vm.buat() }
            // With no error and no file yet, the PDF is treated as still being built.
            ui.berkas == null -> Column(
                modifier = Modifier
                    .padding(pad)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) lets the loader take the free height and pushes the caption to the
                // bottom.
                Memuat(Modifier.weight(1f))
                Text(
                    "Menyusun PDF…",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            else -> LazyColumn(
                modifier = Modifier
                    .padding(pad)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    Text(
                        text = "${ui.berkas!!.name} · ${ui.jumlahHalaman} halaman",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Items are keyed by page index, so each page keeps its own produced state. With
                // zero pages, only the header is shown.
                items(ui.jumlahHalaman, key = { it }) { indeks ->
                    HalamanPdf(vm, indeks)
                }
            }
        }
    }
}

@Composable
private fun HalamanPdf(vm: BuktiTransferViewModel, indeks: Int) {
    // The state starts as null and the block runs in a coroutine keyed on indeks. It is cancelled
    // when the item leaves composition, and scrolling back asks vm.halaman again.
    val bmp by produceState<Bitmap?>(null, indeks) {
        value = vm.halaman(indeks, lebarPx = 1240)
    }
    // The box reserves the page's size before the bitmap arrives, so the list does not jump. For
    // example, a width of 360dp gives a height of 360 × 842 / 595 ≈ 509dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(595f / 842f) // rasio A4 potret
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center,
    ) {
        val bitmap = bmp
        // Fit keeps the whole page visible even if the bitmap's ratio differs from the box's.
        if (bitmap == null) CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
        else Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "Halaman ${indeks + 1}",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
    }
}

private fun bagikan(ctx: Context, f: File) {
    // The authority must match a FileProvider declared in the manifest whose paths cover f.
    // Otherwise getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", f)
    // The read grant lets the receiving app open the content URI without any storage permission.
    val kirim = Intent(Intent.ACTION_SEND)
        .setType("application/pdf")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_SUBJECT, "Bukti transfer dana ValviRen")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser makes the system show its app picker every time, even if the user has set a
    // default app.
    ctx.startActivity(Intent.createChooser(kirim, "Bagikan bukti transfer"))
}
