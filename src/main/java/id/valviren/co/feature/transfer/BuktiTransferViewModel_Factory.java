/*
 * Builds BuktiTransferViewModel instances for Dagger from three providers: a repository, a Context
 * and a SavedStateHandle. Each get() call reads every provider once and hands the values to
 * newInstance. newInstance calls the view model constructor in that same order. The constructor is
 * private, so create() is the public entry point.
 */
package id.valviren.co.feature.transfer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriTransfer;

public final class BuktiTransferViewModel_Factory implements Factory<BuktiTransferViewModel> {
  /**
   * Providers are kept instead of values, so a later get() asks them again instead of reusing
   * earlier results.
   */
  private final Provider<RepositoriTransfer> repoProvider;

  private final Provider<Context> ctxProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private BuktiTransferViewModel_Factory(Provider<RepositoriTransfer> repoProvider,
      Provider<Context> ctxProvider, Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.ctxProvider = ctxProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public BuktiTransferViewModel get() {
    return newInstance(repoProvider.get(), ctxProvider.get(), handleProvider.get());
  }

  public static BuktiTransferViewModel_Factory create(Provider<RepositoriTransfer> repoProvider,
      Provider<Context> ctxProvider, Provider<SavedStateHandle> handleProvider) {
    return new BuktiTransferViewModel_Factory(repoProvider, ctxProvider, handleProvider);
  }

  public static BuktiTransferViewModel newInstance(RepositoriTransfer repo, Context ctx,
      SavedStateHandle handle) {
    return new BuktiTransferViewModel(repo, ctx, handle);
  }
}
