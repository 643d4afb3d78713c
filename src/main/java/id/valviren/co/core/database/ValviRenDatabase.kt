package id.valviren.co.core.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** Database Room aplikasi: tabel draf batch dan bank. */
@Database(
  entities = [
    DrafBatchEntity::class,
    BankEntity::class,
  ],
  version = 1,
  exportSchema = false,
)
/**
 * Any change to either entity's columns needs a version bump. Otherwise the schema check fails
 * when the database opens.
 */
abstract class ValviRenDatabase : RoomDatabase() {
  abstract fun drafDao(): DrafDao
  abstract fun bankDao(): BankDao
}
