package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat

// ---- Konten ----

@Composable
private fun VerifikasiContent(vm: VerifikasiViewModel, uiState: State<VerifikasiUi>, p: PaddingValues) {
    // Branch order matters: the loading test is the error test minus the galat check, so the error
    // branch must come first or a failed first load would show a spinner forever.
    when {
        // Galat hanya ditampilkan penuh bila belum ada data sama sekali.
        uiState.value.kyc == null && uiState.value.dokumen == null &&
            uiState.value.galat != null ->
            PesanGalat( uiState.value.galat!!,
                modifier = Modifier.padding(p),
                onRetry = {
                    retryVerifikasi(vm)
                },
            )

        // Reached only while galat is null, so nothing has arrived yet and no failure is recorded.
        uiState.value.kyc == null && uiState.value.dokumen == null -> Memuat(Modifier.padding(p))
        else -> Column(
            Modifier.padding(p).fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Content appears once either kyc or dokumen is present, so these cards can receive a
            // state where one of them is still null.
            KartuKemajuan( uiState.value)
            JudulSeksi("Identitas pemilik akun")
            KartuIdentitas( uiState.value,vm)
            JudulSeksi("Berkas usaha")
            KartuBerkas( uiState.value,vm)
            JudulSeksi("Dokumen")
            // Only this card is skipped when dokumen is null. The "Dokumen" heading above still
            // shows.
            uiState.value.dokumen?.let { KartuDokumen(it,  uiState.value,vm) }
            Row(
                Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The null content description leaves the text beside it as the only meaning for
                // accessibility services.
                Icon(
                    Icons.Rounded.Lock, null,
                    Modifier.size(16.dp).padding(top = 2.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    "NIK, alamat, dan berkas disimpan terenkripsi; hanya petugas verifikasi " +
                        "yang dapat membukanya dan setiap pembukaan dicatat. Layar ini tidak dapat ditangkap.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
    }
}
