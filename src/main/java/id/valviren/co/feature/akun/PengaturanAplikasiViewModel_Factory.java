/*
 * Builds a PengaturanAplikasiViewModel for Dagger from four injected dependencies: create stores
 * four providers, and each get call asks every provider for a value and passes the values, in
 * order, to newInstance, which calls the constructor directly.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriCache;
import id.valviren.co.core.security.PinAplikasi;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PengaturanAplikasiViewModel_Factory implements Factory<PengaturanAplikasiViewModel> {
  // Providers are stored instead of values, so each dependency is fetched at get time and the
  // scope of its binding decides whether instances are shared.
  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<PinAplikasi> pinProvider;

  private final Provider<RepositoriCache> cacheProvider;

  private final Provider<InfoBuild> buildProvider;

  private PengaturanAplikasiViewModel_Factory(Provider<PreferensiAplikasi> prefProvider,
      Provider<PinAplikasi> pinProvider, Provider<RepositoriCache> cacheProvider,
      Provider<InfoBuild> buildProvider) {
    this.prefProvider = prefProvider;
    this.pinProvider = pinProvider;
    this.cacheProvider = cacheProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public PengaturanAplikasiViewModel get() {
    // The argument order must match newInstance and the constructor: preferences, PIN, cache, then
    // build info. A new view model is made on every call.
    return newInstance(prefProvider.get(), pinProvider.get(), cacheProvider.get(), buildProvider.get());
  }

  public static PengaturanAplikasiViewModel_Factory create(Provider<PreferensiAplikasi> prefProvider,
      Provider<PinAplikasi> pinProvider, Provider<RepositoriCache> cacheProvider,
      Provider<InfoBuild> buildProvider) {
    return new PengaturanAplikasiViewModel_Factory(prefProvider, pinProvider, cacheProvider, buildProvider);
  }

  // Lets callers that already hold the four values build the view model without providers.
  public static PengaturanAplikasiViewModel newInstance(PreferensiAplikasi pref, PinAplikasi pin,
      RepositoriCache cache, InfoBuild build) {
    return new PengaturanAplikasiViewModel(pref, pin, cache, build);
  }
}
