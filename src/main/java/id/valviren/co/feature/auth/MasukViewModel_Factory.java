/*
 * Builds MasukViewModel objects for Dagger. create wraps a RepositoriAuth provider, and each get
 * fetches a repository from it and passes that repository to newInstance.
 */
package id.valviren.co.feature.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriAuth;

public final class MasukViewModel_Factory implements Factory<MasukViewModel> {
  private final Provider<RepositoriAuth> repoProvider;

  private MasukViewModel_Factory(Provider<RepositoriAuth> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MasukViewModel get() {
    // Each call queries the provider and constructs a separate view model.
    return newInstance(repoProvider.get());
  }

  public static MasukViewModel_Factory create(Provider<RepositoriAuth> repoProvider) {
    return new MasukViewModel_Factory(repoProvider);
  }

  public static MasukViewModel newInstance(RepositoriAuth repo) {
    return new MasukViewModel(repo);
  }
}
