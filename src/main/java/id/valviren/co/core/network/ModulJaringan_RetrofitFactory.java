/*
 * Produces the Retrofit instance by combining the OkHttpClient, the Json instance and the build
 * info through ModulJaringan.INSTANCE.retrofit. It sits between the OkHttp factory and the
 * ValviRenApi factory. Asking it for a Retrofit first resolves the client provider, and with it the
 * interceptors and token refresher that the client needs.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ModulJaringan_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<InfoBuild> buildProvider;

  private ModulJaringan_RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<InfoBuild> buildProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved first among the three providers.
    return retrofit(clientProvider.get(), jsonProvider.get(), buildProvider.get());
  }

  public static ModulJaringan_RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<InfoBuild> buildProvider) {
    return new ModulJaringan_RetrofitFactory(clientProvider, jsonProvider, buildProvider);
  }

  public static Retrofit retrofit(OkHttpClient client, Json json, InfoBuild build) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // Retrofit reaching the API factory.
    return Preconditions.checkNotNullFromProvides(ModulJaringan.INSTANCE.retrofit(client, json, build));
  }
}
