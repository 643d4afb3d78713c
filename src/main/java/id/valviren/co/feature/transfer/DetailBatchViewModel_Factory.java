/*
 * Builds DetailBatchViewModel instances for Dagger from only two providers, a repository and a
 * SavedStateHandle. get() reads both and calls newInstance, which constructs a new view model each
 * time. The constructor is private, so create() is how a factory is obtained. newInstance can be
 * called directly with ready values.
 */
package id.valviren.co.feature.transfer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriTransfer;

public final class DetailBatchViewModel_Factory implements Factory<DetailBatchViewModel> {
  private final Provider<RepositoriTransfer> repoProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private DetailBatchViewModel_Factory(Provider<RepositoriTransfer> repoProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public DetailBatchViewModel get() {
    return newInstance(repoProvider.get(), handleProvider.get());
  }

  public static DetailBatchViewModel_Factory create(Provider<RepositoriTransfer> repoProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new DetailBatchViewModel_Factory(repoProvider, handleProvider);
  }

  public static DetailBatchViewModel newInstance(RepositoriTransfer repo, SavedStateHandle handle) {
    return new DetailBatchViewModel(repo, handle);
  }
}
