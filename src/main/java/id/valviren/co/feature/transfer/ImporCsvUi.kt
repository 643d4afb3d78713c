/*
 * Provides two helpers, one that reads at most a given number of bytes from a stream and one that
 * decodes bytes as strict UTF-8 with a windows-1252 fallback, plus a Compose bottom sheet that
 * previews a parsed CSV import. LembarImpor takes a finished HasilImpor and either shows a
 * file-level error with the accepted-format guide, or shows a summary, optional filter chips, a
 * scrollable row list drawn by BarisPratinjau, and close and apply buttons. The only state it
 * keeps is the local hanyaMasalah filter flag, which survives recomposition but not leaving the
 * composition. Applying and closing are left to the caller through the terapkan and tutup
 * callbacks.
 */
package id.valviren.co.feature.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.data.BarisImpor
import id.valviren.co.core.data.HasilImpor
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.oranyeTunda
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import kotlin.text.Charsets

/**
 * The decoder is set to REPORT for malformed and unmappable input, so invalid UTF-8 throws
 * CharacterCodingException instead of being silently replaced with substitute characters. That
 * exception is the only signal that triggers the windows-1252 re-read. Input that is valid UTF-8,
 * including plain ASCII, is therefore always returned by the first branch.
 */
fun dekode(bait: ByteArray): String {
    return try {
        Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(bait))
            .toString()
    } catch (e: CharacterCodingException) {
        // Bukan UTF-8 yang sah: baca ulang sebagai windows-1252.
        String(bait, charset("windows-1252"))
    }
}

/**
 * Reads until maks bytes are collected or the stream ends, whichever comes first. Each read asks
 * for at most the remaining budget, so the result never exceeds maks. For example, with maks =
 * 20000 and an 8 KiB buffer, the reads request 8192, 8192 and then 3616 bytes. If maks is zero or
 * negative, the loop never runs and an empty array is returned.
 */
fun InputStream.readNBytesCompat(maks: Int): ByteArray {
    val buf = ByteArray(8 * 1024)
    val out = ByteArrayOutputStream()
    while (out.size() < maks) {
        val baca = read(buf, 0, minOf(buf.size, maks - out.size()))
        if (baca < 0) break
        out.write(buf, 0, baca)
    }
    return out.toByteArray()
}

/* ------------------------------ Pratinjau impor CSV ------------------------------ */

/**
 * Pratinjau hasil impor CSV lengkap dengan panduan format saat galat.
 *
 * - Tombol [terapkan] hanya aktif bila ada baris sah.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LembarImpor(
    h: HasilImpor,
    terapkan: () -> Unit,
    tutup: () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half state.
    val lembar = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Bawaan: tampilkan semua baris; bila true hanya baris bergalat atau berperingatan.
    var hanyaMasalah by remember { mutableStateOf(false) }
    // The list is recomputed on each recomposition. In problem-only mode it keeps a row if it is
    // invalid or carries a warning, so a valid row with a warning still appears.
    val tampil = if (hanyaMasalah) h.baris.filter { !it.sah || it.peringatan != null } else h.baris

    ModalBottomSheet(onDismissRequest = tutup, sheetState = lembar) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "Pratinjau impor CSV",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )

            // A file-level error replaces the whole preview, and only the guide and a close button
            // are drawn.
            if (h.galatBerkas != null) {
                Text(h.galatBerkas, color = MaterialTheme.colorScheme.error)
                PanduanFormat()
                OutlinedButton(
                    onClick = tutup,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                ) { Text("Tutup") }
                // The labelled return leaves the Column content lambda early. Because of this, the
                // summary, the list and the apply button are never composed when galatBerkas is
                // set.
                return@Column
            }

            // The total sums only valid rows. For example, valid amounts of 150000 and 50000 give
            // 200000, and invalid rows add nothing.
            val total = h.sah.sumOf { it.jumlah }
            // The error and warning segments are appended only when their counts are above zero.
            // For example, 2 valid rows and 1 error read as "2 baris siap dipakai · <total> · 1
            // galat".
            Text(
                "${h.sah.size} baris siap dipakai · " + total.rupiah() +
                    (if (h.jumlahGalat > 0) " · ${h.jumlahGalat} galat" else "") +
                    (if (h.jumlahPeringatan > 0) " · ${h.jumlahPeringatan} peringatan" else ""),
                style = MaterialTheme.typography.bodyMedium,
            )
            if (h.jumlahGalat > 0) {
                Text(
                    "Baris bergalat tidak ikut ditambahkan. Perbaiki berkas lalu impor lagi bila perlu.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The chips appear only when at least one row has an error or warning. The second
            // chip's count is the sum of those two counts.
            if (h.jumlahGalat + h.jumlahPeringatan > 0) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    FilterChip(
                        selected = !hanyaMasalah,
                        onClick = { hanyaMasalah = false },
                        label = { Text("Semua (${h.baris.size})") },
                    )
                    FilterChip(
                        selected = hanyaMasalah,
                        onClick = { hanyaMasalah = true },
                        label = { Text("Perlu dicek (${h.jumlahGalat + h.jumlahPeringatan})") },
                    )
                }
            }

            HorizontalDivider()
            // The height cap bounds the lazy list inside the sheet's Column, so long imports
            // scroll within the list.
            LazyColumn(modifier = Modifier.heightIn(max = 420.dp)) {
                // nomor is used as the item key, so it must be unique among the shown rows,
                // because LazyColumn rejects duplicate keys.
                items(tampil, key = { it.nomor }) { BarisPratinjau(it) }
            }

            Row(
                modifier = Modifier.padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                OutlinedButton(onClick = tutup, modifier = Modifier.weight(1f)) { Text("Tutup") }
                // The button is disabled when no row is valid, so terapkan cannot be triggered for
                // an empty import.
                Button(
                    onClick = terapkan,
                    modifier = Modifier.weight(1f),
                    enabled = h.sah.isNotEmpty(),
                ) {
                    Text("Tambah ${h.sah.size} penerima", maxLines = 1)
                }
            }
        }
    }
}

@Composable
private fun BarisPratinjau(b: BarisImpor) {
    // The branches are checked in order, so an invalid row shows the error icon even if it also
    // has a warning.
    val (ikon, warna) = when {
        !b.sah -> Icons.Rounded.Error to MaterialTheme.colorScheme.error
        b.peringatan != null -> Icons.Rounded.Warning to oranyeTunda
        else -> Icons.Rounded.CheckCircle to hijauOk
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(
            ikon,
            contentDescription = null,
            tint = warna,
            modifier = Modifier.size(20.dp).padding(top = 2.dp),
        )
        Column(modifier = Modifier.weight(1f)) {
            // Rows without a parsed penerima skip the name, amount and account lines and show only
            // their message.
            b.penerima?.let { p ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        p.nama,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f),
                    )
                    Text(p.jumlah.rupiah(), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                }
                Text(
                    "${p.bankCode} · ${p.rekening}",
                    style = MaterialTheme.typography.bodySmall,
                    fontFamily = FontFamily.Monospace,
                )
            }
            (b.galat ?: b.peringatan)?.let {
                // The error text takes precedence over the warning text, and the message is tinted
                // with the row's status colour.
                Text(it, style = MaterialTheme.typography.bodySmall, color = warna)
            }
        }
    }
}

/**
 * Shown only on a file-level error. It lists the expected column order and shows a header line
 * followed by one sample data line in monospace.
 */
@Composable
private fun PanduanFormat() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Format yang diterima", fontWeight = FontWeight.SemiBold)
        Text(
            "Kolom: nama, kode_bank, rekening, nominal, keterangan. " +
                "Baris kepala boleh ada, pemisah koma atau titik koma.",
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            "nama,kode_bank,rekening,nominal,keterangan\n" +
                "Dewi Anggraini,014,1234567890,150000,Honor November",
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
        )
    }
}
