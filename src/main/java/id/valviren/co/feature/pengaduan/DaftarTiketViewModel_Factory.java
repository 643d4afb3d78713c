/*
 * Builds DaftarTiketViewModel instances for Dagger from a RepositoriPengaduan provider and an
 * InfoBuild provider, handing both to the view model's constructor. Because the constructor is
 * private, callers get a factory through create and then call get for each new instance.
 */
package id.valviren.co.feature.pengaduan;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.data.RepositoriPengaduan;

public final class DaftarTiketViewModel_Factory implements Factory<DaftarTiketViewModel> {
  private final Provider<RepositoriPengaduan> repoProvider;

  private final Provider<InfoBuild> buildProvider;

  private DaftarTiketViewModel_Factory(Provider<RepositoriPengaduan> repoProvider,
      Provider<InfoBuild> buildProvider) {
    this.repoProvider = repoProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public DaftarTiketViewModel get() {
    // The repository provider is queried before the build provider, and each call yields a newly
    // constructed view model.
    return newInstance(repoProvider.get(), buildProvider.get());
  }

  public static DaftarTiketViewModel_Factory create(Provider<RepositoriPengaduan> repoProvider,
      Provider<InfoBuild> buildProvider) {
    return new DaftarTiketViewModel_Factory(repoProvider, buildProvider);
  }

  public static DaftarTiketViewModel newInstance(RepositoriPengaduan repo, InfoBuild build) {
    return new DaftarTiketViewModel(repo, build);
  }
}
