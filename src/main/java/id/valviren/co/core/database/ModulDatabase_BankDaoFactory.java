/*
 * Supplies a BankDao by taking a ValviRenDatabase from the injected provider and passing it to
 * ModulDatabase.INSTANCE.bankDao.
 */
package id.valviren.co.core.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModulDatabase_BankDaoFactory implements Factory<BankDao> {
  private final Provider<ValviRenDatabase> dbProvider;

  private ModulDatabase_BankDaoFactory(Provider<ValviRenDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BankDao get() {
    return bankDao(dbProvider.get());
  }

  public static ModulDatabase_BankDaoFactory create(Provider<ValviRenDatabase> dbProvider) {
    return new ModulDatabase_BankDaoFactory(dbProvider);
  }

  /**
   * Callers that already hold a database can use this method directly, without the factory or a
   * provider.
   */
  public static BankDao bankDao(ValviRenDatabase db) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(ModulDatabase.INSTANCE.bankDao(db));
  }
}
