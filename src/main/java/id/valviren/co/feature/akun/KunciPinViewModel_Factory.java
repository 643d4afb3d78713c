/*
 * Supplies KunciPinViewModel objects to Dagger from providers of PinAplikasi, PreferensiAplikasi
 * and RepositoriAuth. create stores them, and each get resolves all three and passes them to
 * newInstance, which calls the KunciPinViewModel constructor.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAuth;
import id.valviren.co.core.security.PinAplikasi;

public final class KunciPinViewModel_Factory implements Factory<KunciPinViewModel> {
  private final Provider<PinAplikasi> pinProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<RepositoriAuth> authProvider;

  /**
   * The constructor is private, so create is the only entry point.
   */
  private KunciPinViewModel_Factory(Provider<PinAplikasi> pinProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<RepositoriAuth> authProvider) {
    this.pinProvider = pinProvider;
    this.prefProvider = prefProvider;
    this.authProvider = authProvider;
  }

  @Override
  public KunciPinViewModel get() {
    // The PIN comes first here, matching this view model's constructor rather than the
    // repository-first order used by the other factories. Each call builds a new view model.
    return newInstance(pinProvider.get(), prefProvider.get(), authProvider.get());
  }

  public static KunciPinViewModel_Factory create(Provider<PinAplikasi> pinProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<RepositoriAuth> authProvider) {
    return new KunciPinViewModel_Factory(pinProvider, prefProvider, authProvider);
  }

  public static KunciPinViewModel newInstance(PinAplikasi pin, PreferensiAplikasi pref,
      RepositoriAuth auth) {
    return new KunciPinViewModel(pin, pref, auth);
  }
}
