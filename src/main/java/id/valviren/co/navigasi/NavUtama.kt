/*
 * Builds the signed-in shell: a bottom bar for five tabs over a NavHost that maps each typed route
 * to its screen. Screens never get the controller; they get callbacks that navigate. The `Tab`
 * entries tie routes to labels and icons. Their `kelas` is checked with `hasRoute` against the
 * current destination to decide whether the bar shows and which tab is selected. The view model
 * supplies the unread count for the Notifikasi badge, refreshed once when the shell enters
 * composition. The deep links declared for `DetailBatch` and `Tiket` let the notification list
 * navigate by URI.
 */
package id.valviren.co.navigasi

import android.net.Uri
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import id.valviren.co.feature.akun.AktivitasScreen
import id.valviren.co.feature.akun.AkunScreen
import id.valviren.co.feature.akun.HapusAkunScreen
import id.valviren.co.feature.akun.KeamananScreen
import id.valviren.co.feature.akun.KunciPinScreen
import id.valviren.co.feature.akun.MenuAkun
import id.valviren.co.feature.akun.PengaturanAplikasiScreen
import id.valviren.co.feature.akun.PerangkatScreen
import id.valviren.co.feature.akun.ProfilScreen
import id.valviren.co.feature.akun.VerifikasiScreen
import id.valviren.co.feature.beranda.BerandaScreen
import id.valviren.co.feature.notifikasi.NotifikasiScreen
import id.valviren.co.feature.notifikasi.SetelanNotifikasiScreen
import id.valviren.co.feature.developer.KredensialScreen
import id.valviren.co.feature.developer.RiwayatWebhookScreen
import id.valviren.co.feature.developer.WebhookScreen
import id.valviren.co.feature.pengaduan.AjukanScreen
import id.valviren.co.feature.pengaduan.BantuanScreen
import id.valviren.co.feature.pengaduan.TiketScreen
import id.valviren.co.feature.transfer.BuatBatchScreen
import id.valviren.co.feature.transfer.BuktiTransferScreen
import id.valviren.co.feature.transfer.DaftarBatchScreen
import id.valviren.co.feature.transfer.DetailBatchScreen
import kotlin.reflect.KClass

// Tab navigasi bawah: rute, label, ikon.
private enum class Tab(val rute: Any, val label: String, val ikon: ImageVector) {
  BERANDA(Rute.Beranda, "Beranda", Icons.Rounded.Home),
  /**
   * The tab holds a `DaftarBatch` with a null status, but matching uses only its class. A
   * `DaftarBatch("x")` opened from Beranda therefore still counts as this tab. Tapping the tab
   * itself always asks for the unfiltered list.
   */
  TRANSFER(Rute.DaftarBatch(), "Transfer", Icons.Rounded.SwapHoriz),
  NOTIFIKASI(Rute.Notifikasi, "Notifikasi", Icons.Rounded.Notifications),
  BANTUAN(Rute.Bantuan, "Bantuan", Icons.Rounded.SupportAgent),
  AKUN(Rute.Akun, "Akun", Icons.Rounded.AccountCircle);

  /** Kelas rute, untuk menandai tab aktif. */
  val kelas: KClass<*> get() = rute::class
}

/**
 * Kerangka utama (sesi masuk): navigasi bawah dengan lencana notifikasi belum dibaca, dan
 * NavHost layar-layar fitur. Tautan dalam `valviren://transfer/{id}` dan
 * `valviren://pengaduan/{id}` (tujuan notifikasi) membuka detail batch dan tiket.
 */
@Composable
fun NavUtama(vm: NavUtamaViewModel = hiltViewModel()) {
  val nav = rememberNavController()
  val belumDibaca by vm.belumDibaca.collectAsStateWithLifecycle()
  // Observing the back-stack entry as state recomposes the bar on every navigation, so visibility
  // and selection follow the current screen.
  val entri by nav.currentBackStackEntryAsState()
  val tujuan = entri?.destination
  // Refreshed each time the scaffold enters composition (after sign-in or a cold start).
  LaunchedEffect(Unit) { vm.segarkan() }

  Scaffold(
    contentWindowInsets = WindowInsets(0),
    bottomBar = {
      // The bar shows on the tabs' own screens only; screens opened from them take the full height.
      if (Tab.entries.any { t -> tujuan?.hasRoute(t.kelas) == true }) {
        NavigationBar {
          Tab.entries.forEach { t ->
            NavigationBarItem(
              selected = tujuan?.hierarchy?.any { it.hasRoute(t.kelas) } == true,
              onClick = {
                nav.navigate(t.rute) {
                  // Pops back to the start destination (Beranda) and saves the stack of the tab
                  // being left. `restoreState` brings back a tab's saved stack when it is
                  // reselected. `launchSingleTop` stops a tap on the current tab from pushing a
                  // second copy.
                  popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                  launchSingleTop = true
                  restoreState = true
                }
              },
              icon = {
                if (t == Tab.NOTIFIKASI && belumDibaca > 0) {
                  // The badge appears only when the count is above zero, and it is capped: 5 shows
                  // "5", 150 shows "99+".
                  BadgedBox(badge = { Badge { Text(if (belumDibaca > 99) "99+" else "$belumDibaca") } }) {
                    Icon(t.ikon, contentDescription = null)
                  }
                } else {
                  Icon(t.ikon, contentDescription = null)
                }
              },
              label = { Text(t.label) },
            )
          }
        }
      }
    },
  ) { p ->
    NavHost(nav, startDestination = Rute.Beranda, modifier = Modifier.padding(p)) {
      // Each area puts its screens in its own block (composable<Rute.X> { ... }).
      // == beranda ==
      composable<Rute.Beranda> {
        // Beranda's callbacks push onto the Beranda stack. `bukaDaftar` passes a status filter to
        // `DaftarBatch`, unlike the tab, which passes none.
        BerandaScreen(
          bukaNotifikasi = { nav.navigate(Rute.Notifikasi) },
          bukaBatch = { nav.navigate(Rute.DetailBatch(it)) },
          bukaDaftar = { nav.navigate(Rute.DaftarBatch(it)) },
          buatBatch = { drafId, imporCsv -> nav.navigate(Rute.BuatBatch(drafId, imporCsv)) },
          bukaTiket = { nav.navigate(Rute.Tiket(it)) },
          bukaVerifikasi = { nav.navigate(Rute.Verifikasi) },
        )
      }
      // == transfer ==
      composable<Rute.DaftarBatch> {
        DaftarBatchScreen(
          bukaBatch = { nav.navigate(Rute.DetailBatch(it)) },
          buatBaru = { nav.navigate(Rute.BuatBatch(drafId = it)) },
          imporCsv = { nav.navigate(Rute.BuatBatch(imporCsv = true)) },
        )
      }
      // `BuatBatch()` with a null draft id and `imporCsv` false opens an empty editor. A draft id
      // reopens that draft, and `imporCsv` true starts from an import.
      composable<Rute.BuatBatch> {
        // With the editor popped inclusively, back from the resulting `DetailBatch` returns to
        // whatever opened the editor, such as the batch list or Beranda.
        BuatBatchScreen(
          kembali = { nav.popBackStack() },
          // The editor leaves the back stack: an edit after the send would save the sent draft again.
          selesai = { id -> nav.navigate(Rute.DetailBatch(id)) { popUpTo<Rute.BuatBatch> { inclusive = true } } },
        )
      }
      composable<Rute.DetailBatch>(deepLinks = listOf(navDeepLink<Rute.DetailBatch>(basePath = "valviren://transfer"))) {
        DetailBatchScreen(
          kembali = { nav.popBackStack() },
          ajukanPengaduan = { nav.navigate(Rute.Ajukan(batchId = it)) },
          bukaBukti = { nav.navigate(Rute.BuktiTransfer(it)) },
        )
      }
      composable<Rute.BuktiTransfer> { BuktiTransferScreen(kembali = { nav.popBackStack() }) }
      // == notifikasi ==
      composable<Rute.Notifikasi> {
        // The link goes through the graph's deep links above (batch or ticket).
        NotifikasiScreen(bukaTujuan = { nav.navigate(Uri.parse(it)) }, bukaSetelan = { nav.navigate(Rute.SetelanNotifikasi) })
      }
      composable<Rute.SetelanNotifikasi> { SetelanNotifikasiScreen(kembali = { nav.popBackStack() }) }
      // == pengaduan ==
      composable<Rute.Bantuan> {
        // Bantuan opens the complaint form with no batch. `DetailBatchScreen` opens the same form
        // with its batch id.
        BantuanScreen(ajukan = { nav.navigate(Rute.Ajukan()) }, bukaTiket = { nav.navigate(Rute.Tiket(it)) })
      }
      // When the form returns an id, the form entry is removed under the new `Tiket`. Back from
      // the ticket then returns to Bantuan or the batch detail rather than to the filled-in form.
      composable<Rute.Ajukan> {
        AjukanScreen(
          kembali = { nav.popBackStack() },
          // The new ticket replaces the form; without its id the form just closes.
          selesai = { id ->
            if (id == null) nav.popBackStack()
            else nav.navigate(Rute.Tiket(id)) { popUpTo<Rute.Ajukan> { inclusive = true } }
          },
        )
      }
      composable<Rute.Tiket>(deepLinks = listOf(navDeepLink<Rute.Tiket>(basePath = "valviren://pengaduan"))) {
        TiketScreen(kembali = { nav.popBackStack() })
      }
      // == akun ==
      composable<Rute.Akun> {
        // The `when` is used as a value over an enum, so the compiler requires every `MenuAkun`
        // entry to be handled; a new entry does not compile until it is mapped here.
        AkunScreen(buka = { m ->
          nav.navigate(
            when (m) {
              MenuAkun.PROFIL -> Rute.Profil
              MenuAkun.KEAMANAN -> Rute.Keamanan
              MenuAkun.KUNCI -> Rute.KunciPin
              MenuAkun.PERANGKAT -> Rute.Perangkat
              MenuAkun.AKTIVITAS -> Rute.Aktivitas
              MenuAkun.VERIFIKASI -> Rute.Verifikasi
              // `Bantuan` is pushed onto the Akun stack. Because it is a tab route, the bar stays
              // visible and the Bantuan tab shows as selected while the stack is Akun's.
              MenuAkun.PENGADUAN, MenuAkun.DUKUNGAN -> Rute.Bantuan
              // This menu entry opens the notification settings, not the notification list.
              MenuAkun.NOTIFIKASI -> Rute.SetelanNotifikasi
              MenuAkun.APLIKASI -> Rute.PengaturanAplikasi
              MenuAkun.DEVELOPER -> Rute.Kredensial
              MenuAkun.WEBHOOK -> Rute.Webhook
              MenuAkun.HAPUS -> Rute.HapusAkun
            },
          )
        })
      }
      composable<Rute.Profil> { ProfilScreen(kembali = { nav.popBackStack() }) }
      // Keamanan, Perangkat and Aktivitas link to one another with plain `navigate` and no
      // single-top option. Going Keamanan → Perangkat → Keamanan leaves three entries to pop.
      composable<Rute.Keamanan> {
        KeamananScreen(
          kembali = { nav.popBackStack() },
          bukaKunci = { nav.navigate(Rute.KunciPin) },
          bukaPerangkat = { nav.navigate(Rute.Perangkat) },
          bukaAktivitas = { nav.navigate(Rute.Aktivitas) },
        )
      }
      composable<Rute.KunciPin> { KunciPinScreen(kembali = { nav.popBackStack() }) }
      composable<Rute.Perangkat> {
        PerangkatScreen(kembali = { nav.popBackStack() }, bukaKeamanan = { nav.navigate(Rute.Keamanan) })
      }
      composable<Rute.Aktivitas> {
        AktivitasScreen(
          kembali = { nav.popBackStack() },
          bukaKeamanan = { nav.navigate(Rute.Keamanan) },
          bukaPerangkat = { nav.navigate(Rute.Perangkat) },
        )
      }
      composable<Rute.Verifikasi> { VerifikasiScreen(kembali = { nav.popBackStack() }) }
      // The app settings screen reaches the same PIN screen as Keamanan does.
      composable<Rute.PengaturanAplikasi> {
        PengaturanAplikasiScreen(kembali = { nav.popBackStack() }, bukaKunci = { nav.navigate(Rute.KunciPin) })
      }
      composable<Rute.HapusAkun> { HapusAkunScreen(kembali = { nav.popBackStack() }) }
      // == developer ==
      composable<Rute.Kredensial> {
        // The developer screens form a chain: Kredensial → Webhook → RiwayatWebhook. The Akun
        // menu's WEBHOOK entry enters the chain at Webhook.
        KredensialScreen(kembali = { nav.popBackStack() }, bukaWebhook = { nav.navigate(Rute.Webhook) })
      }
      composable<Rute.Webhook> {
        WebhookScreen(kembali = { nav.popBackStack() }, bukaRiwayat = { nav.navigate(Rute.RiwayatWebhook) })
      }
      composable<Rute.RiwayatWebhook> { RiwayatWebhookScreen(kembali = { nav.popBackStack() }) }
    }
  }
}
