/*
 * Supplies one app-wide Room database through Hilt's singleton component and hands out both DAOs
 * taken from it.
 */
package id.valviren.co.core.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Modul Hilt yang menyediakan database Room dan DAO-nya. */
@Module
@InstallIn(SingletonComponent::class)
object ModulDatabase {

  /**
   * Singleton scope gives every DAO the same database; a version change with no migration path
   * drops all tables and their rows.
   */
  @Provides
  @Singleton
  fun db(@ApplicationContext ctx: Context): ValviRenDatabase =
    Room.databaseBuilder(ctx, ValviRenDatabase::class.java, "valviren.db")
      .fallbackToDestructiveMigration(true)
      .build()

  @Provides
  fun drafDao(db: ValviRenDatabase): DrafDao = db.drafDao()

  @Provides
  fun bankDao(db: ValviRenDatabase): BankDao = db.bankDao()
}
