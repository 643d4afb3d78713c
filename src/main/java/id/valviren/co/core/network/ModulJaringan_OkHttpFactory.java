/*
 * Assembles the OkHttpClient from the header interceptor, the status interceptor, the token
 * refresher and the build info, with construction delegated to ModulJaringan.INSTANCE.okHttp. Each
 * get() resolves all four providers before that call. Building the client therefore also obtains a
 * HeaderValviRenInterceptor, a StatusGlobalInterceptor and a PenyegarToken. The resulting client is
 * what the Retrofit factory consumes.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;

import okhttp3.OkHttpClient;

public final class ModulJaringan_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<HeaderValviRenInterceptor> headerProvider;

  private final Provider<StatusGlobalInterceptor> statusProvider;

  private final Provider<PenyegarToken> penyegarProvider;

  private final Provider<InfoBuild> buildProvider;

  private ModulJaringan_OkHttpFactory(Provider<HeaderValviRenInterceptor> headerProvider,
      Provider<StatusGlobalInterceptor> statusProvider, Provider<PenyegarToken> penyegarProvider,
      Provider<InfoBuild> buildProvider) {
    this.headerProvider = headerProvider;
    this.statusProvider = statusProvider;
    this.penyegarProvider = penyegarProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public OkHttpClient get() {
    // Values are passed in the parameter order of okHttp. Every parameter type differs, so
    // reordering them is caught at compile time.
    return okHttp(headerProvider.get(), statusProvider.get(), penyegarProvider.get(), buildProvider.get());
  }

  public static ModulJaringan_OkHttpFactory create(Provider<HeaderValviRenInterceptor> headerProvider,
      Provider<StatusGlobalInterceptor> statusProvider, Provider<PenyegarToken> penyegarProvider,
      Provider<InfoBuild> buildProvider) {
    return new ModulJaringan_OkHttpFactory(headerProvider, statusProvider, penyegarProvider, buildProvider);
  }

  public static OkHttpClient okHttp(HeaderValviRenInterceptor header, StatusGlobalInterceptor status,
      PenyegarToken penyegar, InfoBuild build) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // client reaching Retrofit.
    return Preconditions.checkNotNullFromProvides(ModulJaringan.INSTANCE.okHttp(header, status, penyegar, build));
  }
}
