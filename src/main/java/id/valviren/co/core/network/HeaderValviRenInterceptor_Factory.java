/*
 * Builds a HeaderValviRenInterceptor from the token session, the app preferences and the build
 * info. On every get() it pulls one value from each provider and passes them to newInstance, which
 * calls the constructor directly. Each call therefore yields a new interceptor object. Any reuse
 * of a single interceptor depends on the providers or on scoping outside this class.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.security.SesiToken;

public final class HeaderValviRenInterceptor_Factory implements Factory<HeaderValviRenInterceptor> {
  private final Provider<SesiToken> sesiProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<InfoBuild> buildProvider;

  private HeaderValviRenInterceptor_Factory(Provider<SesiToken> sesiProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<InfoBuild> buildProvider) {
    this.sesiProvider = sesiProvider;
    this.prefProvider = prefProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public HeaderValviRenInterceptor get() {
    // Arguments go in the constructor's order: sesi, pref, build. All three types differ, so a
    // swapped pair fails to compile rather than mixing up values.
    return newInstance(sesiProvider.get(), prefProvider.get(), buildProvider.get());
  }

  public static HeaderValviRenInterceptor_Factory create(Provider<SesiToken> sesiProvider,
      Provider<PreferensiAplikasi> prefProvider, Provider<InfoBuild> buildProvider) {
    return new HeaderValviRenInterceptor_Factory(sesiProvider, prefProvider, buildProvider);
  }

  /**
   * Callers that already hold all three values can build the interceptor here without creating the
   * factory.
   */
  public static HeaderValviRenInterceptor newInstance(SesiToken sesi, PreferensiAplikasi pref,
      InfoBuild build) {
    return new HeaderValviRenInterceptor(sesi, pref, build);
  }
}
