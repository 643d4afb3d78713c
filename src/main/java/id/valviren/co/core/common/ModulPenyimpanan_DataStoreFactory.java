/*
 * Supplies the app's one preferences DataStore by handing the Context from the provider to
 * ModulPenyimpanan.INSTANCE.dataStore.
 */
package id.valviren.co.core.common;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Does no caching: each get() resolves the Context and calls the module method again, building a
 * new DataStore.
 */
public final class ModulPenyimpanan_DataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> ctxProvider;

  private ModulPenyimpanan_DataStoreFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return dataStore(ctxProvider.get());
  }

  /**
   * The only way to build this factory, since the constructor is private.
   */
  public static ModulPenyimpanan_DataStoreFactory create(Provider<Context> ctxProvider) {
    return new ModulPenyimpanan_DataStoreFactory(ctxProvider);
  }

  public static DataStore<Preferences> dataStore(Context ctx) {
    // checkNotNullFromProvides throws if the module returns null, so null never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(ModulPenyimpanan.INSTANCE.dataStore(ctx));
  }
}
