/*
 * Supplies the AuthRefreshApi by passing a HeaderValviRenInterceptor, the Json instance and the
 * build info to ModulJaringan.INSTANCE.authRefreshApi. Its inputs include neither an OkHttpClient
 * nor a PenyegarToken. So building this API does not pull in the token refresher, even though the
 * PenyegarToken factory depends on this API.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;

import kotlinx.serialization.json.Json;

public final class ModulJaringan_AuthRefreshApiFactory implements Factory<AuthRefreshApi> {
  private final Provider<HeaderValviRenInterceptor> headerProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<InfoBuild> buildProvider;

  private ModulJaringan_AuthRefreshApiFactory(Provider<HeaderValviRenInterceptor> headerProvider,
      Provider<Json> jsonProvider, Provider<InfoBuild> buildProvider) {
    this.headerProvider = headerProvider;
    this.jsonProvider = jsonProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public AuthRefreshApi get() {
    return authRefreshApi(headerProvider.get(), jsonProvider.get(), buildProvider.get());
  }

  public static ModulJaringan_AuthRefreshApiFactory create(
      Provider<HeaderValviRenInterceptor> headerProvider, Provider<Json> jsonProvider,
      Provider<InfoBuild> buildProvider) {
    return new ModulJaringan_AuthRefreshApiFactory(headerProvider, jsonProvider, buildProvider);
  }

  public static AuthRefreshApi authRefreshApi(HeaderValviRenInterceptor header, Json json,
      InfoBuild build) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // API reaching PenyegarToken.
    return Preconditions.checkNotNullFromProvides(ModulJaringan.INSTANCE.authRefreshApi(header, json, build));
  }
}
