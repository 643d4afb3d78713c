/*
 * Builds AkarViewModel for Dagger by taking one value from each of five providers and passing them
 * to the view model's constructor. create stores the providers in a new factory. get resolves them
 * when called, and newInstance does the construction, so code that already holds the five values
 * can skip the providers.
 */
package id.valviren.co.navigasi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PeristiwaAplikasi;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAuth;
import id.valviren.co.core.security.KunciAplikasi;
import id.valviren.co.core.security.SesiToken;

public final class AkarViewModel_Factory implements Factory<AkarViewModel> {
  private final Provider<SesiToken> sesiProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<PeristiwaAplikasi> peristiwaProvider;

  private final Provider<RepositoriAuth> authProvider;

  private final Provider<KunciAplikasi> kunciProvider;

  private AkarViewModel_Factory(Provider<SesiToken> sesiProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<PeristiwaAplikasi> peristiwaProvider,
      Provider<RepositoriAuth> authProvider, Provider<KunciAplikasi> kunciProvider) {
    this.sesiProvider = sesiProvider;
    this.prefProvider = prefProvider;
    this.peristiwaProvider = peristiwaProvider;
    this.authProvider = authProvider;
    this.kunciProvider = kunciProvider;
  }

  /**
   * Every call reads all five providers again, so whether the view model gets shared or fresh
   * dependencies depends on how those providers are bound, not on this factory.
   */
  @Override
  public AkarViewModel get() {
    return newInstance(sesiProvider.get(), prefProvider.get(), peristiwaProvider.get(), authProvider.get(), kunciProvider.get());
  }

  public static AkarViewModel_Factory create(Provider<SesiToken> sesiProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<PeristiwaAplikasi> peristiwaProvider,
      Provider<RepositoriAuth> authProvider, Provider<KunciAplikasi> kunciProvider) {
    return new AkarViewModel_Factory(sesiProvider, prefProvider, peristiwaProvider, authProvider, kunciProvider);
  }

  /**
   * Arguments must reach the constructor in this order: SesiToken, PreferensiAplikasi,
   * PeristiwaAplikasi, RepositoriAuth, KunciAplikasi.
   */
  public static AkarViewModel newInstance(SesiToken sesi, PreferensiAplikasi pref,
      PeristiwaAplikasi peristiwa, RepositoriAuth auth, KunciAplikasi kunci) {
    return new AkarViewModel(sesi, pref, peristiwa, auth, kunci);
  }
}
