/*
 * Supplies a DrafDao the same way the bank DAO is supplied: a ValviRenDatabase from the provider
 * goes to ModulDatabase.INSTANCE.drafDao.
 */
package id.valviren.co.core.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModulDatabase_DrafDaoFactory implements Factory<DrafDao> {
  private final Provider<ValviRenDatabase> dbProvider;

  private ModulDatabase_DrafDaoFactory(Provider<ValviRenDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DrafDao get() {
    return drafDao(dbProvider.get());
  }

  public static ModulDatabase_DrafDaoFactory create(Provider<ValviRenDatabase> dbProvider) {
    return new ModulDatabase_DrafDaoFactory(dbProvider);
  }

  public static DrafDao drafDao(ValviRenDatabase db) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // being returned.
    return Preconditions.checkNotNullFromProvides(ModulDatabase.INSTANCE.drafDao(db));
  }
}
