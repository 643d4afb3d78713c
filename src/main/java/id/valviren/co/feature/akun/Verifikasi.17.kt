package id.valviren.co.feature.akun

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.network.dto.PersyaratanDto
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

sealed interface VerifikasiUiState {

data object Pilihan : VerifikasiUiState
}

data class VerifikasiUi(
    val state: VerifikasiUiState = VerifikasiUiState.Pilihan,
    val gagal: String? = null,
    val laporPending: Boolean = false,
    val fotoWajah: String? = null,
)

@HiltViewModel
class VerifikasiViewModel @Inject constructor(
    private val repo: KycRepository,
    private val storageRepo: StorageRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(VerifikasiUi())

    fun berkasFotoBaru(): Pair<File, Uri> = storageRepo.berkasFotoKycBaru()

    fun tarik(jenis: String) {
        viewModelScope.launch {
            // Clears the previous error first so an earlier failure does not stay shown after a
            // new attempt.
            _ui.update { it.copy(gagal = null) }
            // A failure with no message leaves gagal null.
            repo.tarik(jenis).onFailure { e -> _ui.update { it.copy(gagal = e.message) } }
        }
    }
}

@Composable
fun KartuDokumen(
    vm: VerifikasiViewModel,
    persyaratan: List<PersyaratanDto>,
    unggahan: (jenis: String) -> List<String>,
    onFoto: (jenis: String, path: String) -> Unit,
    onBerkas: (jenis: String, uri: Uri) -> Unit,
) {
    // Jenis dokumen dan berkas foto yang sedang diproses oleh peluncur kamera/pemilih
    var jenisAktif by remember { mutableStateOf("") }
    var fotoAktif by remember { mutableStateOf("") }
    // Pasangan (berkas, label dokumen) yang menunggu konfirmasi penarikan
    var tarik by remember { mutableStateOf<Pair<String, String>?>(null) }

    // TakePicture only reports success, so the saved file's path comes from fotoAktif. A cancelled
    // or failed capture reports nothing.
    val kamera: ManagedActivityResultLauncher<Uri, Boolean> =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            if (ok) onFoto(jenisAktif, fotoAktif)
        }
    // OpenDocument yields null when the picker is cancelled, and only a chosen Uri is passed on.
    val pemilih: ManagedActivityResultLauncher<Array<String>, Uri?> =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) onBerkas(jenisAktif, uri)
        }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            persyaratan.forEach { r ->
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    Text(r.label)
                    Row {
                        // jenisAktif and fotoAktif must be set before launching, because the
                        // result callback reads them later to know which requirement and file the
                        // photo belongs to.
                        TextButton(onClick = {
                            val (f, uri) = vm.berkasFotoBaru()
                            jenisAktif = r.jenis
                            fotoAktif = f.path
                            kamera.launch(uri)
                        }) { Text("Foto") }
                        // Limits the picker to PDF, JPEG, PNG and WebP documents.
                        TextButton(onClick = {
                            jenisAktif = r.jenis
                            pemilih.launch(arrayOf("application/pdf", "image/jpeg", "image/png", "image/webp"))
                        }) { Text("Unggah berkas") }
                    }
                    // Each withdraw request carries this requirement's label for the dialog text.
                    DaftarUnggahan(
                        berkas = unggahan(r.jenis),
                        onTarik = { u -> tarik = u to r.label },
                    )
                }
            }
        }
    }

    // The dialog exists only while tarik holds a pending pair, and every button and dismissal
    // clears it. Confirm clears it before calling vm.tarik, so the dialog closes without waiting
    // for the result.
    tarik?.let { (u, label) ->
        AlertDialog(
            onDismissRequest = { tarik = null },
            confirmButton = {
                TextButton(onClick = {
                    tarik = null
                    vm.tarik(u)
                }) { Text("Hapus") }
            },
            dismissButton = {
                TextButton(onClick = { tarik = null }) { Text("Batal") }
            },
            text = { Text("$label yang belum diterima akan dihapus. Anda dapat mengunggah ulang.") },
        )
    }
}

@Composable
private fun DaftarUnggahan(berkas: List<String>, onTarik: (String) -> Unit) {
    berkas.forEach { u ->
        Row {
            // Only the text after the last '/' is shown, while onTarik still gets the full string.
            Text(u.substringAfterLast('/'))
            TextButton(onClick = { onTarik(u) }) { Text("Tarik") }
        }
    }
}
