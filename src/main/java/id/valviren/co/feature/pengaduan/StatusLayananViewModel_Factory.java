/*
 * Builds StatusLayananViewModel instances for Dagger. It draws a RepositoriStatusLayanan and an
 * InfoBuild from their providers and passes both to the view model's constructor. Unlike the
 * complaint-ticket factories, it depends on the service-status repository rather than
 * RepositoriPengaduan. A factory can only be obtained through create, since the constructor is
 * private.
 */
package id.valviren.co.feature.pengaduan;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.data.RepositoriStatusLayanan;

public final class StatusLayananViewModel_Factory implements Factory<StatusLayananViewModel> {
  private final Provider<RepositoriStatusLayanan> repoProvider;

  private final Provider<InfoBuild> buildProvider;

  private StatusLayananViewModel_Factory(Provider<RepositoriStatusLayanan> repoProvider,
      Provider<InfoBuild> buildProvider) {
    this.repoProvider = repoProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public StatusLayananViewModel get() {
    // Both providers are asked again on every call, the repository before the build info, so each
    // call returns a new view model.
    return newInstance(repoProvider.get(), buildProvider.get());
  }

  public static StatusLayananViewModel_Factory create(
      Provider<RepositoriStatusLayanan> repoProvider, Provider<InfoBuild> buildProvider) {
    return new StatusLayananViewModel_Factory(repoProvider, buildProvider);
  }

  public static StatusLayananViewModel newInstance(RepositoriStatusLayanan repo,
      InfoBuild build) {
    return new StatusLayananViewModel(repo, build);
  }
}
