/*
 * Builds DaftarBatchViewModel instances for Dagger from a repository, a PeristiwaAplikasi and a
 * SavedStateHandle. get() pulls one value from each provider and forwards them to newInstance in
 * constructor order. The constructor is private, so create() wraps the providers. newInstance can
 * also be called directly by code that already holds the three values.
 */
package id.valviren.co.feature.transfer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PeristiwaAplikasi;
import id.valviren.co.core.data.RepositoriTransfer;

public final class DaftarBatchViewModel_Factory implements Factory<DaftarBatchViewModel> {
  private final Provider<RepositoriTransfer> repoProvider;

  private final Provider<PeristiwaAplikasi> peristiwaProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private DaftarBatchViewModel_Factory(Provider<RepositoriTransfer> repoProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider, Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.peristiwaProvider = peristiwaProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public DaftarBatchViewModel get() {
    // Each call constructs a new view model from whatever the providers return at that moment.
    // Earlier results are not cached in this factory.
    return newInstance(repoProvider.get(), peristiwaProvider.get(), handleProvider.get());
  }

  public static DaftarBatchViewModel_Factory create(Provider<RepositoriTransfer> repoProvider,
      Provider<PeristiwaAplikasi> peristiwaProvider, Provider<SavedStateHandle> handleProvider) {
    return new DaftarBatchViewModel_Factory(repoProvider, peristiwaProvider, handleProvider);
  }

  public static DaftarBatchViewModel newInstance(RepositoriTransfer repo,
      PeristiwaAplikasi peristiwa, SavedStateHandle handle) {
    return new DaftarBatchViewModel(repo, peristiwa, handle);
  }
}
