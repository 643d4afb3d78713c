/*
 * Builds KunciViewModel objects for Dagger from two providers, one for PinAplikasi and one for
 * PreferensiAplikasi. create stores both providers, and each get resolves them and hands the
 * results to newInstance.
 */
package id.valviren.co.feature.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.security.PinAplikasi;

public final class KunciViewModel_Factory implements Factory<KunciViewModel> {
  private final Provider<PinAplikasi> pinProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private KunciViewModel_Factory(Provider<PinAplikasi> pinProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    this.pinProvider = pinProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public KunciViewModel get() {
    // Arguments follow the constructor order, pin first and preferences second. Both providers are
    // asked again on each call, and get makes a new view model every time.
    return newInstance(pinProvider.get(), prefProvider.get());
  }

  public static KunciViewModel_Factory create(Provider<PinAplikasi> pinProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    return new KunciViewModel_Factory(pinProvider, prefProvider);
  }

  public static KunciViewModel newInstance(PinAplikasi pin, PreferensiAplikasi pref) {
    return new KunciViewModel(pin, pref);
  }
}
