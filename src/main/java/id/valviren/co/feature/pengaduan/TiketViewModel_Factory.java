/*
 * Builds TiketViewModel instances for Dagger from three providers: a RepositoriPengaduan, a
 * SavedStateHandle and an InfoBuild. It is the only factory here that needs both the saved state
 * and the build info. Callers get a factory only through create, because the constructor is
 * private, and then call get for each new view model.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.InfoBuild;
import id.valviren.co.core.data.RepositoriPengaduan;

public final class TiketViewModel_Factory implements Factory<TiketViewModel> {
  private final Provider<RepositoriPengaduan> repoProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<InfoBuild> buildProvider;

  private TiketViewModel_Factory(Provider<RepositoriPengaduan> repoProvider,
      Provider<SavedStateHandle> handleProvider, Provider<InfoBuild> buildProvider) {
    this.repoProvider = repoProvider;
    this.handleProvider = handleProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public TiketViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried as repository, then
    // handle, then build info. The order matches newInstance's parameters, and each call builds a
    // new TiketViewModel.
    return newInstance(repoProvider.get(), handleProvider.get(), buildProvider.get());
  }

  public static TiketViewModel_Factory create(Provider<RepositoriPengaduan> repoProvider,
      Provider<SavedStateHandle> handleProvider, Provider<InfoBuild> buildProvider) {
    return new TiketViewModel_Factory(repoProvider, handleProvider, buildProvider);
  }

  public static TiketViewModel newInstance(RepositoriPengaduan repo, SavedStateHandle handle,
      InfoBuild build) {
    return new TiketViewModel(repo, handle, build);
  }
}
