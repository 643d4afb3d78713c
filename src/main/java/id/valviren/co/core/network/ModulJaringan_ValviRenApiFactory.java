/*
 * Yields the ValviRenApi from a Retrofit instance through ModulJaringan.INSTANCE.valviRenApi. It is
 * the last step of the chain from interceptors and Json, through OkHttpClient and Retrofit, to
 * ValviRenApi.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class ModulJaringan_ValviRenApiFactory implements Factory<ValviRenApi> {
  private final Provider<Retrofit> retrofitProvider;

  private ModulJaringan_ValviRenApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValviRenApi get() {
    return valviRenApi(retrofitProvider.get());
  }

  public static ModulJaringan_ValviRenApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ModulJaringan_ValviRenApiFactory(retrofitProvider);
  }

  public static ValviRenApi valviRenApi(Retrofit retrofit) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // API being injected.
    return Preconditions.checkNotNullFromProvides(ModulJaringan.INSTANCE.valviRenApi(retrofit));
  }
}
