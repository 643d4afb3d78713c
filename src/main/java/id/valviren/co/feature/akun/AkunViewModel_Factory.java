/*
 * Supplies AkunViewModel objects to Dagger from five providers: the account and auth repositories,
 * app preferences, InfoBuild and PinAplikasi. create stores them, and each get resolves all five
 * and passes them to newInstance, which calls the AkunViewModel constructor. newInstance can also
 * build the view model directly from ready values.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;
import id.valviren.co.core.data.RepositoriAuth;
import id.valviren.co.core.security.PinAplikasi;

public final class AkunViewModel_Factory implements Factory<AkunViewModel> {
  private final Provider<RepositoriAkun> akunProvider;

  private final Provider<RepositoriAuth> authProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<InfoBuild> buildProvider;

  private final Provider<PinAplikasi> pinProvider;

  /**
   * The constructor is private, so instances of this factory come only through create.
   */
  private AkunViewModel_Factory(Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriAuth> authProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<InfoBuild> buildProvider, Provider<PinAplikasi> pinProvider) {
    this.akunProvider = akunProvider;
    this.authProvider = authProvider;
    this.prefProvider = prefProvider;
    this.buildProvider = buildProvider;
    this.pinProvider = pinProvider;
  }

  @Override
  public AkunViewModel get() {
    // Values are resolved in the constructor's parameter order. The five types all differ, so a
    // mismatched order fails to compile rather than swapping values.
    return newInstance(akunProvider.get(), authProvider.get(), prefProvider.get(), buildProvider.get(), pinProvider.get());
  }

  public static AkunViewModel_Factory create(Provider<RepositoriAkun> akunProvider,
      Provider<RepositoriAuth> authProvider, Provider<PreferensiAplikasi> prefProvider,
      Provider<InfoBuild> buildProvider, Provider<PinAplikasi> pinProvider) {
    return new AkunViewModel_Factory(akunProvider, authProvider, prefProvider, buildProvider, pinProvider);
  }

  public static AkunViewModel newInstance(RepositoriAkun akun, RepositoriAuth auth,
      PreferensiAplikasi pref, InfoBuild build, PinAplikasi pin) {
    return new AkunViewModel(akun, auth, pref, build, pin);
  }
}
