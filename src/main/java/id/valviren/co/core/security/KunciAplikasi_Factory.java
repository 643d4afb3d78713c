/*
 * Supplies KunciAplikasi objects to Dagger from three providers, for PreferensiAplikasi, SesiToken
 * and PinAplikasi. create only stores the providers. get resolves all three on every call and
 * passes them to newInstance, which calls the constructor and can also build the object from ready
 * values without providers.
 */
package id.valviren.co.core.security;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;

public final class KunciAplikasi_Factory implements Factory<KunciAplikasi> {
  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<SesiToken> sesiProvider;

  private final Provider<PinAplikasi> pinProvider;

  private KunciAplikasi_Factory(Provider<PreferensiAplikasi> prefProvider,
      Provider<SesiToken> sesiProvider, Provider<PinAplikasi> pinProvider) {
    this.prefProvider = prefProvider;
    this.sesiProvider = sesiProvider;
    this.pinProvider = pinProvider;
  }

  @Override
  public KunciAplikasi get() {
    // Arguments follow the constructor's order: preferences, then session, then PIN. Each call
    // yields a new KunciAplikasi.
    return newInstance(prefProvider.get(), sesiProvider.get(), pinProvider.get());
  }

  public static KunciAplikasi_Factory create(Provider<PreferensiAplikasi> prefProvider,
      Provider<SesiToken> sesiProvider, Provider<PinAplikasi> pinProvider) {
    return new KunciAplikasi_Factory(prefProvider, sesiProvider, pinProvider);
  }

  public static KunciAplikasi newInstance(PreferensiAplikasi pref, SesiToken sesi, PinAplikasi pin) {
    return new KunciAplikasi(pref, sesi, pin);
  }
}
