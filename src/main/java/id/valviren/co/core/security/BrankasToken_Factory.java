/*
 * Supplies BrankasToken objects to Dagger from a provider of the preferences DataStore. create
 * stores the provider, and each get call asks it for a DataStore and passes that to newInstance,
 * which calls the constructor.
 */
package id.valviren.co.core.security;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BrankasToken_Factory implements Factory<BrankasToken> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private BrankasToken_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public BrankasToken get() {
    // Each call builds a new BrankasToken, and the DataStore is resolved again on every call
    // rather than cached here.
    return newInstance(dataStoreProvider.get());
  }

  public static BrankasToken_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new BrankasToken_Factory(dataStoreProvider);
  }

  public static BrankasToken newInstance(DataStore<Preferences> dataStore) {
    return new BrankasToken(dataStore);
  }
}
