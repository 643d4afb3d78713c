/*
 * Builds AjukanViewModel instances for Dagger by taking a RepositoriPengaduan and a
 * SavedStateHandle from two providers and passing them to the view model's constructor. The
 * constructor is private, so a factory can only come from create, and get is then called once for
 * each instance needed.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriPengaduan;

public final class AjukanViewModel_Factory implements Factory<AjukanViewModel> {
  private final Provider<RepositoriPengaduan> repoProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private AjukanViewModel_Factory(Provider<RepositoriPengaduan> repoProvider,
      Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AjukanViewModel get() {
    // Each call asks both providers again, repository first, and constructs a new view model from
    // what they return.
    return newInstance(repoProvider.get(), handleProvider.get());
  }

  public static AjukanViewModel_Factory create(Provider<RepositoriPengaduan> repoProvider,
      Provider<SavedStateHandle> handleProvider) {
    return new AjukanViewModel_Factory(repoProvider, handleProvider);
  }

  public static AjukanViewModel newInstance(RepositoriPengaduan repo, SavedStateHandle handle) {
    return new AjukanViewModel(repo, handle);
  }
}
