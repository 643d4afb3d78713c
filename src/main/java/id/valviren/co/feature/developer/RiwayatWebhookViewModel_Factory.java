/*
 * Builds a RiwayatWebhookViewModel from one RepositoriDeveloper, taken from the stored provider
 * each time get() runs. The constructor is private, so create wraps a provider, while newInstance
 * takes an already built repository.
 */
package id.valviren.co.feature.developer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriDeveloper;

public final class RiwayatWebhookViewModel_Factory implements Factory<RiwayatWebhookViewModel> {
  private final Provider<RepositoriDeveloper> repoProvider;

  private RiwayatWebhookViewModel_Factory(Provider<RepositoriDeveloper> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RiwayatWebhookViewModel get() {
    // A fresh view model is made on every call; this factory keeps no instance of its own.
    return newInstance(repoProvider.get());
  }

  public static RiwayatWebhookViewModel_Factory create(
      Provider<RepositoriDeveloper> repoProvider) {
    return new RiwayatWebhookViewModel_Factory(repoProvider);
  }

  public static RiwayatWebhookViewModel newInstance(RepositoriDeveloper repo) {
    return new RiwayatWebhookViewModel(repo);
  }
}
