/*
 * Supplies PinAplikasi objects to Dagger. create keeps a provider of the preferences DataStore,
 * and get asks it for a DataStore on each call and hands it to newInstance, which calls the
 * PinAplikasi constructor.
 */
package id.valviren.co.core.security;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PinAplikasi_Factory implements Factory<PinAplikasi> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private PinAplikasi_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public PinAplikasi get() {
    // Nothing is cached in this factory, so each get builds a new PinAplikasi.
    return newInstance(dataStoreProvider.get());
  }

  public static PinAplikasi_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new PinAplikasi_Factory(dataStoreProvider);
  }

  public static PinAplikasi newInstance(DataStore<Preferences> dataStore) {
    return new PinAplikasi(dataStore);
  }
}
