/*
 * Builds a PerangkatViewModel for Dagger from one account repository: create stores the provider,
 * and each get call fetches the repository and passes it to newInstance, which calls the
 * constructor.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriAkun;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PerangkatViewModel_Factory implements Factory<PerangkatViewModel> {
  private final Provider<RepositoriAkun> repoProvider;

  private PerangkatViewModel_Factory(Provider<RepositoriAkun> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PerangkatViewModel get() {
    // A new view model is made on every call; only the repository provider's binding decides
    // whether the repository is shared.
    return newInstance(repoProvider.get());
  }

  public static PerangkatViewModel_Factory create(Provider<RepositoriAkun> repoProvider) {
    return new PerangkatViewModel_Factory(repoProvider);
  }

  public static PerangkatViewModel newInstance(RepositoriAkun repo) {
    return new PerangkatViewModel(repo);
  }
}
