/*
 * Supplies KeamananViewModel objects to Dagger from four providers: the account and auth
 * repositories, app preferences and PinAplikasi. create stores them, and get resolves all four on
 * each call and hands them to newInstance, which calls the constructor.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;
import id.valviren.co.core.data.RepositoriAuth;
import id.valviren.co.core.security.PinAplikasi;

public final class KeamananViewModel_Factory implements Factory<KeamananViewModel> {
  private final Provider<RepositoriAkun> akunProvider;

  private final Provider<RepositoriAuth> authProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<PinAplikasi> pinProvider;

  /**
   * The constructor is private, so the only way in is create, which takes the providers in the
   * same order.
   */
  private KeamananViewModel_Factory(Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriAuth> authProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<PinAplikasi> pinProvider) {
    this.akunProvider = akunProvider;
    this.authProvider = authProvider;
    this.prefProvider = prefProvider;
    this.pinProvider = pinProvider;
  }

  @Override
  public KeamananViewModel get() {
    // Each get builds a new view model. The four argument types differ, so an order that does not
    // match the constructor fails to compile.
    return newInstance(akunProvider.get(), authProvider.get(), prefProvider.get(), pinProvider.get());
  }

  public static KeamananViewModel_Factory create(Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriAuth> authProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<PinAplikasi> pinProvider) {
    return new KeamananViewModel_Factory(akunProvider, authProvider, prefProvider, pinProvider);
  }

  public static KeamananViewModel newInstance(RepositoriAkun akun, RepositoriAuth auth,
      PreferensiAplikasi pref, PinAplikasi pin) {
    return new KeamananViewModel(akun, auth, pref, pin);
  }
}
