package id.valviren.co.feature.akun

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.LayarAman
import java.util.Locale

@Composable
fun VerifikasiScreen(kembali: () -> Unit, vm: VerifikasiViewModel = hiltViewModel()) {
    LayarAman()
    // Collection pauses while the lifecycle is below STARTED.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Remembered so queued snackbars survive recomposition.
    val snackbar = remember { SnackbarHostState() }
    // Show each pending snackbar message once, then mark it as read.
    LaunchedEffect(ui.snackbar) { ui.snackbar?.let { snackbar.showSnackbar(it); vm.snackbarTerbaca() } }
    Scaffold(
        topBar = { topBarContent(kembali = kembali) },
        snackbarHost = { snackbarContent(snackbar = snackbar) },
        content = { paddingValues -> bodyContent(vm = vm, ui = ui, paddingValues = paddingValues) },
    )
}

/**
 * 2 * 1024 * 1024 = 2,097,152 bytes, i.e. 2 MiB.
 */
private const val MAKS_FOTO = 2 * 1024 * 1024

/**
 * Built from the "id-ID" tag so formatting follows Indonesian conventions regardless of the device
 * locale.
 */
private val LOKAL_ID = Locale.forLanguageTag("id-ID")
