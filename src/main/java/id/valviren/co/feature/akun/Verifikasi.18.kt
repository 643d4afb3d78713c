package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.PersyaratanDto
import kotlinx.serialization.json.JsonObject

/**
 * Satu baris dokumen: ikon status, judul + badge Wajib, info unggahan, pesan
 * ditolak (dengan alasan), lalu tombol unggah selama masih boleh. Aturan tarik:
 * hanya yang "Diterima" yang dikunci.
 */
@Composable
private fun BarisDokumen(
	r: PersyaratanDto,
	milik: List<JsonObject>,
	mengunggah: String?,
	sibuk: Boolean,
	foto: () -> Unit,
	berkas: () -> Unit,
	tarik: (String) -> Unit
) {
	// Dokumen tambahan boleh diunggah berkali-kali — statusnya diturunkan dari isi
	// daftar unggahan.
	val lainnya = r.jenis == "lainnya"
	// For "lainnya" the server status is ignored and the row can only be "diunggah" or "belum".
	// Each entry's own status is shown in its detail line instead.
	val status = when {
		lainnya -> if (milik.isNotEmpty()) "diunggah" else "belum"
		else -> r.status
	}

	// Any status not listed falls back to the upload icon, orange when the document is required
	// and muted otherwise.
	val (ikon, warna) = when (status) {
		"diterima"  -> Icons.Rounded.CheckCircle to hijauOk
		"diunggah"  -> Icons.Rounded.Schedule to biruInfoMerek
		"ditolak"   -> Icons.Rounded.ErrorOutline to MaterialTheme.colorScheme.error
		else        -> Icons.Rounded.UploadFile to if (r.wajib) oranyeTunda else MaterialTheme.colorScheme.onSurfaceVariant
	}
	// The rejection note below reads only the first entry, so a rejected older entry shows no
	// note.
	val terkini = milik.firstOrNull()

	Row(
		Modifier.fillMaxWidth().padding(vertical = 6.dp),
		verticalAlignment = Alignment.Top
	) {
		Icon(ikon, null, tint = warna, modifier = Modifier.padding(top = 2.dp).size(22.dp))

		Column(Modifier.weight(1f).padding(start = 12.dp)) {
			Row(verticalAlignment = Alignment.CenterVertically) {
				// fill = false lets a long label shrink without pushing the Wajib badge off the
				// row.
				Text(
					r.label,
					style = MaterialTheme.typography.bodyMedium,
					fontWeight = FontWeight.SemiBold,
					modifier = Modifier.weight(1f, fill = false)
				)
				if (r.wajib) Text(
					"  Wajib", style = MaterialTheme.typography.labelSmall,
					color = merahValviRen, fontWeight = FontWeight.Bold
				)
			}
			r.ket?.takeIf { it.isNotBlank() }?.let {
				Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
			}
			Text(
				labelStatusDok(status),
				style = MaterialTheme.typography.labelMedium, color = warna,
				fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 2.dp)
			)

			// Semua unggahan yang ada, masing-masing dengan tombol tarik selama
			// belum diterima.
			milik.forEach { dok ->
				Row(verticalAlignment = Alignment.CenterVertically) {
					// Missing fields are dropped before joining, so no stray separators appear.
					Text(
						listOfNotNull(
							angka(dok, "ukuran")?.let { ukuranDok(it) },
							teks(dok, "created_at")?.let { waktuWib(it) },
							if (lainnya) labelStatusDok(teks(dok, "status")) else null
						).joinToString(" · "),
						style = MaterialTheme.typography.labelSmall,
						color = MaterialTheme.colorScheme.onSurfaceVariant,
						modifier = Modifier.weight(1f)
					)
					// Withdraw is offered only for entries that have a uuid and are not yet
					// "diterima". remember is keyed on tarik and the uuid, so each entry keeps its
					// own stable callback.
					teks(dok, "uuid")?.takeIf { teks(dok, "status") != "diterima" }?.let { u ->
						TextButton(onClick = remember(tarik, u) { { tarik(u) } }, enabled = !sibuk) {
							Text("Tarik", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
						}
					}
				}
			}
			// Catatan penolakan dari unggahan terbaru.
			terkini?.takeIf { teks(it, "status") == "ditolak" }?.let { u ->
				teks(u, "catatan")?.let { catatan ->
					Surface(
						Modifier.fillMaxWidth().padding(top = 4.dp),
						shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.error.copy(alpha = 0.08f)
					) {
						Text(
							catatan,
							Modifier.padding(8.dp), style = MaterialTheme.typography.bodySmall,
							color = MaterialTheme.colorScheme.error
						)
					}
				}
			}

			// Tombol unggah — untuk dokumen baku selama belum diterima, dan untuk
			// dokumen tambahan sampai lima unggahan.
			val bolehUnggah = if (lainnya) milik.size < 5 else status != "diterima"
			// For "lainnya" the limit is a count: with 4 entries upload is still shown, with 5 it
			// is hidden.
			if (bolehUnggah) {
				val sedang = mengunggah == r.jenis
				Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
					// Both buttons are disabled while any document is uploading, not just this
					// one, so only one upload runs at a time. The spinner shows only on the row
					// whose jenis matches.
					OutlinedButton(onClick = foto, enabled = mengunggah == null) {
						if (sedang) CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
						else Text("Foto")
					}
					OutlinedButton(onClick = berkas, enabled = mengunggah == null) { Text("Berkas") }
				}
			}
		}
	}
}
