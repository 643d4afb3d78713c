/*
 * Holds ready-made composable lambdas for the account screen: a status strip for a lazy list, the
 * labels, icon and texts of the sign-out confirmation, and a sample AkunKonten fed with fixed data
 * and no-op callbacks. The sandboxed variant renders that same sample with LocalSandbox set to
 * true.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import id.valviren.co.core.designsystem.LocalSandbox
import id.valviren.co.core.designsystem.PitaStatus

/**
 * The LazyItemScope receiver lets this be passed straight as a lazy list item's content.
 */
internal val pitaStatusItem: @Composable LazyItemScope.() -> Unit = { PitaStatus() }

/**
 * RowScope receivers match the content slot of Material buttons.
 */
internal val keluarButtonText: @Composable RowScope.() -> Unit = { Text("Keluar") }

internal val batalButtonText: @Composable RowScope.() -> Unit = { Text("Batal") }

internal val logoutIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.Logout,
        contentDescription = null,
    )
}

internal val keluarDialogText: @Composable () -> Unit = { Text("Keluar dari perangkat ini?") }

internal val sesiDescriptionText: @Composable () -> Unit = { Text("Sesi dan notifikasi push di perangkat ini akan dicabut, dan draf batch yang belum dikirim ikut dihapus. Anda perlu masuk lagi untuk mengakses akun.") }

/**
 * contohAkun is declared below, but it is read only when this lambda runs, after the file's
 * properties are initialized.
 */
internal val akunKonten: @Composable () -> Unit = {
    AkunKonten(
        akun = contohAkun,
        versi = "1.0.0 (build 1)",
        sedangKeluar = false,
        onKeluar = {},
        buka = {},
    )
}

/** Sample account for the preview above. */
internal val contohAkun = AkunUi(
    memuat = false,
    namaUsaha = "Toko Contoh",
    namaPemilik = "Budi Santoso",
    email = "budi@tokocontoh.example",
    merchantId = "MRC-0001",
    status = "active",
    totpAktif = true,
    dokumenKurang = 0,
    perangkatAktif = 1,
)

/**
 * Only composables inside this block that read LocalSandbox see true; the sample data stays the
 * same.
 */
internal val sandboxedAkunKonten: @Composable () -> Unit = {
    CompositionLocalProvider(LocalSandbox provides true) {
        akunKonten()
    }
}
