/*
 * Produces a NotifikasiViewModel from a RepositoriNotifikasi that get() requests from the stored
 * provider on every call. The constructor is private, so create takes the provider, and
 * newInstance builds the view model from a repository already in hand.
 */
package id.valviren.co.feature.notifikasi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriNotifikasi;

public final class NotifikasiViewModel_Factory implements Factory<NotifikasiViewModel> {
  private final Provider<RepositoriNotifikasi> repoProvider;

  private NotifikasiViewModel_Factory(Provider<RepositoriNotifikasi> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NotifikasiViewModel get() {
    // The provider is consulted again on every call, so repeated gets yield separate view models.
    return newInstance(repoProvider.get());
  }

  public static NotifikasiViewModel_Factory create(
      Provider<RepositoriNotifikasi> repoProvider) {
    return new NotifikasiViewModel_Factory(repoProvider);
  }

  public static NotifikasiViewModel newInstance(RepositoriNotifikasi repo) {
    return new NotifikasiViewModel(repo);
  }
}
