/*
 * Builds BerandaViewModel objects for Dagger from six providers: RepositoriTransfer,
 * RepositoriNotifikasi, RepositoriAkun, RepositoriPengaduan, PreferensiAplikasi and
 * PeristiwaAplikasi. create stores the providers without calling them. Each get resolves all six
 * and passes the results to newInstance, which calls the constructor.
 */
package id.valviren.co.feature.beranda;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PeristiwaAplikasi;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;
import id.valviren.co.core.data.RepositoriNotifikasi;
import id.valviren.co.core.data.RepositoriPengaduan;
import id.valviren.co.core.data.RepositoriTransfer;

public final class BerandaViewModel_Factory implements Factory<BerandaViewModel> {
  private final Provider<RepositoriTransfer> transferProvider;

  private final Provider<RepositoriNotifikasi> notifProvider;

  private final Provider<RepositoriAkun> akunProvider;

  private final Provider<RepositoriPengaduan> pengaduanProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<PeristiwaAplikasi> peristiwaProvider;

  /**
   * Only stores the providers, so no dependency is resolved until get runs.
   */
  private BerandaViewModel_Factory(Provider<RepositoriTransfer> transferProvider,
      Provider<RepositoriNotifikasi> notifProvider, Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriPengaduan> pengaduanProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider) {
    this.transferProvider = transferProvider;
    this.notifProvider = notifProvider;
    this.akunProvider = akunProvider;
    this.pengaduanProvider = pengaduanProvider;
    this.prefProvider = prefProvider;
    this.peristiwaProvider = peristiwaProvider;
  }

  @Override
  public BerandaViewModel get() {
    // All six providers are queried on every call, in constructor parameter order. Because the six
    // types all differ, a misordered argument fails to compile instead of wiring the wrong
    // dependency.
    return newInstance(transferProvider.get(), notifProvider.get(), akunProvider.get(), pengaduanProvider.get(), prefProvider.get(), peristiwaProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the key factory, this one does not share a single
   * instance.
   */
  public static BerandaViewModel_Factory create(Provider<RepositoriTransfer> transferProvider,
      Provider<RepositoriNotifikasi> notifProvider, Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriPengaduan> pengaduanProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider) {
    return new BerandaViewModel_Factory(transferProvider, notifProvider, akunProvider, pengaduanProvider, prefProvider, peristiwaProvider);
  }

  /**
   * Lets callers skip the providers and pass dependencies they have already built, in the same
   * order as the BerandaViewModel constructor.
   */
  public static BerandaViewModel newInstance(RepositoriTransfer transfer,
      RepositoriNotifikasi notif, RepositoriAkun akun, RepositoriPengaduan pengaduan,
      PreferensiAplikasi pref, PeristiwaAplikasi peristiwa) {
    return new BerandaViewModel(transfer, notif, akun, pengaduan, pref, peristiwa);
  }
}
