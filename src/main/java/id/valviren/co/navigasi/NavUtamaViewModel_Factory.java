/*
 * Builds NavUtamaViewModel for Dagger from one notification repository provider. create stores the
 * provider, get reads it on each call, and newInstance builds the view model directly from a
 * repository already in hand.
 */
package id.valviren.co.navigasi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriNotifikasi;

public final class NavUtamaViewModel_Factory implements Factory<NavUtamaViewModel> {
  private final Provider<RepositoriNotifikasi> notifProvider;

  private NavUtamaViewModel_Factory(Provider<RepositoriNotifikasi> notifProvider) {
    this.notifProvider = notifProvider;
  }

  @Override
  public NavUtamaViewModel get() {
    return newInstance(notifProvider.get());
  }

  public static NavUtamaViewModel_Factory create(Provider<RepositoriNotifikasi> notifProvider) {
    return new NavUtamaViewModel_Factory(notifProvider);
  }

  public static NavUtamaViewModel newInstance(RepositoriNotifikasi notif) {
    return new NavUtamaViewModel(notif);
  }
}
