/*
 * Chooses the whole app's content from the state flows of `AkarViewModel`. It also provides the
 * sandbox flag and the held message as composition locals to everything below. Inside one Box,
 * later children draw over earlier ones. The order is: the main content picked by `when`, then the
 * app lock and the update suggestion (both skipped when an update is required), and last the
 * opener while not ready. `NavMasuk` holds the signed-out screens in its own NavHost, and
 * `SaranPerbarui` is the dismissible update snackbar.
 */
package id.valviren.co.navigasi

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.designsystem.LocalPesanTertahan
import id.valviren.co.core.designsystem.LocalSandbox
import id.valviren.co.core.security.StatusSesi
import id.valviren.co.feature.auth.DaftarScreen
import id.valviren.co.feature.auth.KunciAplikasiScreen
import id.valviren.co.feature.auth.LupaSandiScreen
import id.valviren.co.feature.auth.MasukScreen
import id.valviren.co.feature.auth.WajibPerbaruiScreen
import id.valviren.co.feature.sambutan.LayarPembuka
import id.valviren.co.feature.sambutan.SambutanScreen

/**
 * Akar aplikasi: memilih apa yang tampil dari status [AkarViewModel].
 *
 * Wajib perbarui menutup semuanya; sampai siap hanya pembuka; lalu sambutan (sekali), masuk
 * (tanpa sesi) atau navigasi utama; kunci aplikasi di atasnya bila terkunci.
 */
@Composable
fun NavigasiAkar(akar: AkarViewModel = hiltViewModel()) {
  // Any change in these six collected flows recomposes the root and re-runs the choice below.
  val siap by akar.siap.collectAsStateWithLifecycle()
  val sesi by akar.sesi.collectAsStateWithLifecycle()
  val lingkungan by akar.lingkungan.collectAsStateWithLifecycle()
  val global by akar.global.collectAsStateWithLifecycle()
  val sambutanSelesai by akar.sambutanSelesai.collectAsStateWithLifecycle()
  val terkunci by akar.terkunci.collectAsStateWithLifecycle()

  CompositionLocalProvider(
    LocalSandbox provides (lingkungan == Lingkungan.SANDBOX),
    LocalPesanTertahan provides global.pesanTertahan,
  ) {
    Box(Modifier.fillMaxSize()) {
      val wajib = global.wajibPerbarui
      // `sesi` is a delegated property and cannot be smart-cast, so it is copied to a local before
      // the `is` checks.
      val s = sesi
      // The order decides what wins. With `siap` true, a `Keluar` session and `sambutanSelesai`
      // false, the welcome screen shows before sign-in.
      when {
        wajib != null -> WajibPerbaruiScreen(wajib.pesan, wajib.urlToko)
        // The opener covers this until siap; a session still loading shows nothing.
        !siap || s is StatusSesi.Memuat -> Unit
        !sambutanSelesai -> SambutanScreen(selesai = akar::selesaikanSambutan)
        // Switching between `NavMasuk` and `NavUtama` takes the other out of composition, so each
        // starts with a fresh controller and back stack.
        s is StatusSesi.Keluar -> NavMasuk(pesanSesi = s.alasan)
        else -> NavUtama()
      }
      // The lock draws over the main content, which stays composed underneath. Unlocking therefore
      // reveals the same screen as before.
      if (wajib == null) {
        if (terkunci) KunciAplikasiScreen(buka = akar::bukaKunci, keluar = akar::keluarDariKunci)
        global.saranVersi?.let { SaranPerbarui(it, global.saranUrlToko, akar::tutupSaran, Modifier.align(Alignment.BottomCenter)) }
      }
      // Drawn last, so the opener covers every other layer, including the forced-update screen,
      // until `siap` is true.
      if (!siap) LayarPembuka()
    }
  }
}

// Masuk, daftar dan lupa sandi; masuk yang berhasil mengganti status sesi, dan akar berpindah.
@Composable
private fun NavMasuk(pesanSesi: String?) {
  // Starts at Masuk. Daftar and LupaSandi are pushed above it and return with `popBackStack`.
  val nav = rememberNavController()
  NavHost(nav, startDestination = Rute.Masuk) {
    composable<Rute.Masuk> {
      MasukScreen(
        keDaftar = { nav.navigate(Rute.Daftar) },
        keLupaSandi = { nav.navigate(Rute.LupaSandi) },
        pesanSesi = pesanSesi,
      )
    }
    composable<Rute.Daftar> { DaftarScreen(kembali = { nav.popBackStack() }) }
    composable<Rute.LupaSandi> { LupaSandiScreen(kembali = { nav.popBackStack() }) }
  }
}

// Saran perbarui (tidak wajib): buka toko atau tutup.
@Composable
private fun SaranPerbarui(versi: String, urlToko: String?, tutup: () -> Unit, modifier: Modifier) {
  // "Perbarui" appears only when a store URL exists and opens it in a separate task. "Nanti" calls
  // `tutup`.
  val ctx = LocalContext.current
  Snackbar(
    modifier = modifier.navigationBarsPadding().padding(start = 12.dp, end = 12.dp, bottom = 88.dp),
    action = {
      if (urlToko != null) {
        TextButton(onClick = {
          ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlToko)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }) { Text("Perbarui") }
      }
    },
    dismissAction = { TextButton(onClick = tutup) { Text("Nanti") } },
  ) { Text("Versi $versi sudah tersedia.") }
}
