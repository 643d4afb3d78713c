/*
 * Builds the Account tab in Compose. AkunScreen collects five flows from AkunViewModel, starts
 * vm.muat when it enters composition, and then chooses between loading, error and content. For
 * content it passes a copy of the UI state to AkunKonten, with kunciAktif narrowed by adaPin and
 * tungguKunci folded in. AkunKonten shows a summary card, one row per MenuAkun entry from
 * itemMenu, and a logout button that reaches onKeluar only after a confirm dialog. Navigation is
 * left to the buka callback.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.rounded.Code
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.Devices
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.ReportProblem
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Webhook
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.LocalSandbox
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda

/**
 * Tab Akun: ringkasan akun, satu baris per [MenuAkun], dan keluar dari perangkat ini.
 * Ringkasan dimuat ulang setiap kali layar tampil lagi.
 */
@Composable
fun AkunScreen(buka: (MenuAkun) -> Unit, vm: AkunViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes from the latest value.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val kunciAktif by vm.kunciAktif.collectAsStateWithLifecycle()
    val adaPin by vm.adaPin.collectAsStateWithLifecycle()
    val tungguKunci by vm.tungguKunci.collectAsStateWithLifecycle()
    // While keluarSibuk is true the logout button is disabled, so a second tap cannot start
    // another logout.
    val sedangKeluar by vm.keluarSibuk.collectAsStateWithLifecycle()
    // The view model has no init; the screen starts every load, also on return from a sub-screen.
    LaunchedEffect(Unit) { vm.muat() }
    // Each branch applies the Scaffold padding p, so its content clears the top bar.
    Scaffold(topBar = { BilahAtas("Akun") }) { p ->
        when {
            // The full-screen spinner shows only while loading with no business name held yet.
            // Example: memuat = true with namaUsaha = "Toko A" and no error keeps the old content
            // on screen during a reload.
            ui.memuat && ui.namaUsaha == null -> Memuat(Modifier.padding(p))
            // An error replaces the content even when older data is held. The retry lambda calls
            // muat again. ui is a local snapshot, so the null check holds for the read after it.
            ui.galat != null -> PesanGalat(ui.galat!!, Modifier.padding(p)) { vm.muat() }
            else -> Box(Modifier.padding(p)) {
                // The lock shows as on only when it is enabled and a PIN exists: kunciAktif = true
                // with adaPin = false gives "Nonaktif".
                AkunKonten(
                    akun = ui.copy(kunciAktif = kunciAktif && adaPin, tungguKunci = tungguKunci),
                    versi = vm.versi,
                    sedangKeluar = sedangKeluar,
                    onKeluar = { vm.keluar() },
                    buka = buka,
                )
            }
        }
    }
}

/** Isi layar Akun tanpa view model: ringkasan, menu, tombol keluar beserta dialognya. */
@Composable
internal fun AkunKonten(
    akun: AkunUi,
    versi: String,
    sedangKeluar: Boolean,
    onKeluar: () -> Unit,
    buka: (MenuAkun) -> Unit,
) {
    // The environment comes from the root, as for the status ribbon under the bar.
    val sandbox = LocalSandbox.current
    // This flag is kept by remember only, not saved state, so recreating the activity closes an
    // open dialog.
    var tanyaKeluar by remember { mutableStateOf(false) }
    // Keys "ringkas", "keluar" and the uppercase enum names must stay distinct, because LazyColumn
    // throws on duplicate keys.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp)) {
        item("ringkas") {
            // Tapping anywhere on the summary card opens the PROFIL menu.
            Kartu(Modifier.padding(16.dp), onClick = { buka(MenuAkun.PROFIL) }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(akun.namaUsaha ?: "—", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        // The owner and email lines appear only when non-null, so a missing one
                        // leaves no blank line.
                        listOfNotNull(akun.namaPemilik, akun.email).forEach {
                            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    // The chip reads the environment from LocalSandbox, not from akun: orange
                    // "Sandbox" or blue "Produksi".
                    ChipStatus(if (sandbox) "Sandbox" else "Produksi", if (sandbox) oranyeTunda else biruInfoMerek)
                }
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                // The Merchant ID row appears only when an id is present, shown monospace with a
                // copy action.
                akun.merchantId?.let { BarisInfo("Merchant ID", it, mono = true, salin = true) }
                // Only the first value of the returned pair is shown; when the call yields null,
                // the row is left out.
                labelStatusMerchant(akun.status)?.let { BarisInfo("Status", it.first) }
                BarisInfo("Versi aplikasi", versi)
            }
        }
        // Rows follow itemMenu order and are keyed by the enum name, so each row keeps its state
        // when the list recomposes.
        items(itemMenu(akun), key = { it.menu.name }) { BarisMenu(it) { buka(it.menu) } }
        item("keluar") {
            OutlinedButton(
                onClick = { tanyaKeluar = true },
                enabled = !sedangKeluar,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) {
                logoutIcon()
                Text("Keluar dari perangkat ini", Modifier.padding(start = 8.dp))
            }
        }
    }
    // The dialog sits outside the LazyColumn. Confirm first clears the flag and then calls
    // onKeluar, so the dialog does not stay open during logout.
    if (tanyaKeluar) {
        AlertDialog(
            onDismissRequest = { tanyaKeluar = false },
            icon = logoutIcon,
            title = keluarDialogText,
            text = sesiDescriptionText,
            confirmButton = { TextButton(onClick = { tanyaKeluar = false; onKeluar() }, content = keluarButtonText) },
            dismissButton = { TextButton(onClick = { tanyaKeluar = false }, content = batalButtonText) },
        )
    }
}

// Urutan baris mengikuti urutan MenuAkun; lencana menandai yang perlu perhatian.
private fun itemMenu(a: AkunUi): List<ItemMenu> = MenuAkun.entries.map { m ->
    when (m) {
        // The when covers every MenuAkun entry with no else, so a new entry does not compile until
        // it gets a row here.
        MenuAkun.PROFIL -> ItemMenu(m, Icons.Rounded.Storefront, merahValviRen, "Profil bisnis", "Nama, email, situs, biaya & batas")
        // The 2FA badge shows only when totpAktif is exactly false; null, such as before loading,
        // shows no badge.
        MenuAkun.KEAMANAN -> ItemMenu(
            m, Icons.Rounded.Security, biruInfoMerek, "Keamanan", "Kata sandi & verifikasi dua langkah",
            lencana = if (a.totpAktif == false) "2FA mati" to oranyeTunda else null,
        )
        // The subtitle uses kunciAktif after AkunScreen has narrowed it by adaPin.
        MenuAkun.KUNCI -> ItemMenu(
            m, Icons.Rounded.Lock, biruInfoMerek, "Kunci aplikasi",
            if (a.kunciAktif) "Aktif" else "Nonaktif",
        )
        // perangkatAktif = 3 gives "3 perangkat aktif"; null gives no subtitle line.
        MenuAkun.PERANGKAT -> ItemMenu(
            m, Icons.Rounded.Devices, biruInfoMerek, "Perangkat",
            a.perangkatAktif?.let { "$it perangkat aktif" },
        )
        MenuAkun.AKTIVITAS -> ItemMenu(m, Icons.Rounded.History, biruInfoMerek, "Aktivitas akun", "Riwayat masuk & perubahan")
        // dokumenKurang = 2 gives an orange "2 dokumen kurang" badge; 0 or null gives no badge.
        MenuAkun.VERIFIKASI -> ItemMenu(
            m, Icons.Rounded.VerifiedUser, hijauOk, "Verifikasi", "Data diri, berkas usaha, dokumen",
            lencana = a.dokumenKurang?.takeIf { it > 0 }?.let { "$it dokumen kurang" to oranyeTunda },
        )
        // Rows without a subtitle pass none, and BarisMenu then draws only the title.
        MenuAkun.PENGADUAN -> ItemMenu(m, Icons.Rounded.ReportProblem, oranyeTunda, "Pengaduan")
        MenuAkun.DUKUNGAN -> ItemMenu(m, Icons.Rounded.SupportAgent, oranyeTunda, "Bantuan & status layanan")
        MenuAkun.NOTIFIKASI -> ItemMenu(m, Icons.Rounded.Notifications, oranyeTunda, "Setelan notifikasi")
        MenuAkun.APLIKASI -> ItemMenu(m, Icons.Rounded.Settings, Color.Gray, "Pengaturan aplikasi", "Tema, kunci, cache")
        MenuAkun.DEVELOPER -> ItemMenu(m, Icons.Rounded.Code, Color.Gray, "Kredensial API")
        MenuAkun.WEBHOOK -> ItemMenu(m, Icons.Rounded.Webhook, Color.Gray, "Webhook")
        // bahaya = true makes BarisMenu draw the title in the error colour.
        MenuAkun.HAPUS -> ItemMenu(m, Icons.Rounded.DeleteForever, merahValviRen, "Hapus akun", bahaya = true)
    }
}

/**
 * The padding comes after clickable, so the ripple and the touch area cover the full padded row.
 */
@Composable
private fun BarisMenu(i: ItemMenu, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 38dp circle filled with the row colour at 12% alpha sits behind the 20dp icon tinted
        // with the full colour.
        Box(
            Modifier.size(38.dp).background(i.warna.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center,
        ) { Icon(i.ikon, null, Modifier.size(20.dp), tint = i.warna) }
        // weight(1f) takes the remaining width and pushes the badge and the arrow to the end of
        // the row.
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                i.judul,
                color = if (i.bahaya) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            // The subtitle line is drawn only when sub is non-null.
            i.sub?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        }
        // The badge Pair is destructured into its text and colour.
        i.lencana?.let { (teks, warna) -> ChipStatus(teks, warna) }
        // The AutoMirrored arrow flips in right-to-left layouts, so it points toward the row's
        // end.
        Icon(
            Icons.AutoMirrored.Rounded.ArrowForwardIos, null,
            Modifier.padding(start = 8.dp).size(14.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
