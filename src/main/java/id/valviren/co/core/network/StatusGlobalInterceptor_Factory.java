/*
 * Builds a StatusGlobalInterceptor from the shared Json instance and the PeristiwaAplikasi. Both
 * providers are resolved on every get() and the constructor is called directly, so each call
 * returns a new interceptor. The OkHttp factory resolves this interceptor when it builds the
 * client.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PeristiwaAplikasi;

import kotlinx.serialization.json.Json;

public final class StatusGlobalInterceptor_Factory implements Factory<StatusGlobalInterceptor> {
  private final Provider<Json> jsonProvider;

  private final Provider<PeristiwaAplikasi> peristiwaProvider;

  private StatusGlobalInterceptor_Factory(Provider<Json> jsonProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider) {
    this.jsonProvider = jsonProvider;
    this.peristiwaProvider = peristiwaProvider;
  }

  @Override
  public StatusGlobalInterceptor get() {
    return newInstance(jsonProvider.get(), peristiwaProvider.get());
  }

  public static StatusGlobalInterceptor_Factory create(Provider<Json> jsonProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider) {
    return new StatusGlobalInterceptor_Factory(jsonProvider, peristiwaProvider);
  }

  /**
   * Callers that already hold both values can build the interceptor here without a factory or
   * providers.
   */
  public static StatusGlobalInterceptor newInstance(Json json, PeristiwaAplikasi peristiwa) {
    return new StatusGlobalInterceptor(json, peristiwa);
  }
}
