/*
 * Supplies the ValviRenDatabase by resolving a Context from the provider and handing it to
 * ModulDatabase.INSTANCE.db; the bank and draft DAO factories take their database from a provider
 * of this type.
 */
package id.valviren.co.core.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModulDatabase_DbFactory implements Factory<ValviRenDatabase> {
  private final Provider<Context> ctxProvider;

  private ModulDatabase_DbFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ValviRenDatabase get() {
    return db(ctxProvider.get());
  }

  public static ModulDatabase_DbFactory create(Provider<Context> ctxProvider) {
    return new ModulDatabase_DbFactory(ctxProvider);
  }

  public static ValviRenDatabase db(Context ctx) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // being injected.
    return Preconditions.checkNotNullFromProvides(ModulDatabase.INSTANCE.db(ctx));
  }
}
