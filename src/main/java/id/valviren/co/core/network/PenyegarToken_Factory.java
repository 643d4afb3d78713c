/*
 * Creates a PenyegarToken from the token session and from access to the AuthRefreshApi.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.security.SesiToken;

public final class PenyegarToken_Factory implements Factory<PenyegarToken> {
  private final Provider<SesiToken> sesiProvider;

  private final Provider<AuthRefreshApi> authApiProvider;

  private PenyegarToken_Factory(Provider<SesiToken> sesiProvider,
      Provider<AuthRefreshApi> authApiProvider) {
    this.sesiProvider = sesiProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public PenyegarToken get() {
    // Only the session is resolved here. The AuthRefreshApi provider itself is passed through, so
    // the API is not built when the PenyegarToken is, and when or how often it is fetched is left
    // to PenyegarToken.
    return newInstance(sesiProvider.get(), authApiProvider);
  }

  public static PenyegarToken_Factory create(Provider<SesiToken> sesiProvider,
      Provider<AuthRefreshApi> authApiProvider) {
    return new PenyegarToken_Factory(sesiProvider, authApiProvider);
  }

  /**
   * The parameter type is javax.inject.Provider, so the injected Provider field is accepted as-is.
   */
  public static PenyegarToken newInstance(SesiToken sesi,
      javax.inject.Provider<AuthRefreshApi> authApi) {
    return new PenyegarToken(sesi, authApi);
  }
}
