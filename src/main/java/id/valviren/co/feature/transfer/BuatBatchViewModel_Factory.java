/*
 * Builds BuatBatchViewModel instances for Dagger. The factory holds one provider per constructor
 * argument. On each get() it pulls a repository, a Context, a PeristiwaAplikasi and a
 * SavedStateHandle, then passes them to newInstance. The constructor is private, so create() is
 * the only way to obtain a factory. Callers that already hold the four values can call newInstance
 * directly, without providers.
 */
package id.valviren.co.feature.transfer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PeristiwaAplikasi;
import id.valviren.co.core.data.RepositoriTransfer;

public final class BuatBatchViewModel_Factory implements Factory<BuatBatchViewModel> {
  /**
   * Providers are stored instead of their values, so each get() asks them afresh. The argument
   * order used in get() must match the view model constructor.
   */
  private final Provider<RepositoriTransfer> repoProvider;

  private final Provider<Context> ctxProvider;

  private final Provider<PeristiwaAplikasi> peristiwaProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private BuatBatchViewModel_Factory(Provider<RepositoriTransfer> repoProvider,
      Provider<Context> ctxProvider, Provider<PeristiwaAplikasi> peristiwaProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.ctxProvider = ctxProvider;
    this.peristiwaProvider = peristiwaProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public BuatBatchViewModel get() {
    return newInstance(repoProvider.get(), ctxProvider.get(), peristiwaProvider.get(), handleProvider.get());
  }

  public static BuatBatchViewModel_Factory create(Provider<RepositoriTransfer> repoProvider,
      Provider<Context> ctxProvider, Provider<PeristiwaAplikasi> peristiwaProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new BuatBatchViewModel_Factory(repoProvider, ctxProvider, peristiwaProvider, handleProvider);
  }

  public static BuatBatchViewModel newInstance(RepositoriTransfer repo, Context ctx,
      PeristiwaAplikasi peristiwa, SavedStateHandle handle) {
    return new BuatBatchViewModel(repo, ctx, peristiwa, handle);
  }
}
