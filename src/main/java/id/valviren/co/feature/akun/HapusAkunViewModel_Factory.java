/*
 * Supplies HapusAkunViewModel objects to Dagger. create stores a RepositoriAkun provider, and each
 * get resolves it and passes the repository to newInstance, which calls the constructor, so every
 * call yields a new view model.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriAkun;

public final class HapusAkunViewModel_Factory implements Factory<HapusAkunViewModel> {
  private final Provider<RepositoriAkun> repoProvider;

  private HapusAkunViewModel_Factory(Provider<RepositoriAkun> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public HapusAkunViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static HapusAkunViewModel_Factory create(Provider<RepositoriAkun> repoProvider) {
    return new HapusAkunViewModel_Factory(repoProvider);
  }

  public static HapusAkunViewModel newInstance(RepositoriAkun repo) {
    return new HapusAkunViewModel(repo);
  }
}
