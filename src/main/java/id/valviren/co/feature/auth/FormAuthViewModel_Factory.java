/*
 * Builds FormAuthViewModel objects for Dagger. create wraps a RepositoriAuth provider, and each
 * get call asks that provider for a repository and passes it to newInstance.
 */
package id.valviren.co.feature.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriAuth;

public final class FormAuthViewModel_Factory implements Factory<FormAuthViewModel> {
  private final Provider<RepositoriAuth> repoProvider;

  private FormAuthViewModel_Factory(Provider<RepositoriAuth> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FormAuthViewModel get() {
    // The provider is queried again on every call, so each get produces a new view model.
    return newInstance(repoProvider.get());
  }

  public static FormAuthViewModel_Factory create(Provider<RepositoriAuth> repoProvider) {
    return new FormAuthViewModel_Factory(repoProvider);
  }

  public static FormAuthViewModel newInstance(RepositoriAuth repo) {
    return new FormAuthViewModel(repo);
  }
}
