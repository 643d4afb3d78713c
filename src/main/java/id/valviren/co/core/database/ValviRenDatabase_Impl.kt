/*
 * Opens, checks and tracks the two-table database that the app's DAOs run against. Room asks
 * createOpenDelegate for the steps to create, drop and check the tables, then builds the tracker
 * that reports changes to those tables. The table names draf_batch and bank recur in the create,
 * drop, check, tracker and clear code, so a rename must touch every one of them. DAO objects are
 * built lazily and shared.
 */
package id.valviren.co.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

public class ValviRenDatabase_Impl : ValviRenDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the first drafDao() call builds one DrafDao_Impl and
   * every later call reuses it.
   */
  private val _drafDao: Lazy<DrafDao> = lazy {
    DrafDao_Impl(this)
  }

  private val _bankDao: Lazy<BankDao> = lazy {
    BankDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database declaration; the first hash string is the same value
    // createAllTables stores in room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "173cf636dbbd25d3456f71fe535316c4", "65f8d5fab6b00f3947f9316b33f03636") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is the text primary key, catatan is the only nullable column, and both time columns
        // are INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draf_batch` (`id` TEXT NOT NULL, `idempotencyKey` TEXT NOT NULL, `catatan` TEXT, `penerimaJson` TEXT NOT NULL, `environment` TEXT NOT NULL, `dibuatPada` INTEGER NOT NULL, `diperbaruiPada` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Rows are keyed by kode; sandi may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bank` (`kode` TEXT NOT NULL, `nama` TEXT NOT NULL, `sandi` TEXT, PRIMARY KEY(`kode`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so reopening overwrites the
        // stored hash rather than adding rows.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '173cf636dbbd25d3456f71fe535316c4')")
      }

      // Used when Room rebuilds the schema destructively; room_master_table is left in place and
      // only the two data tables go.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `draf_batch`")
        connection.execSQL("DROP TABLE IF EXISTS `bank`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Change notifications for the DAOs' observable queries depend on the tracker being set up
        // on each open.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each table's expected shape is built by hand and compared with what read() finds on the
      // connection. The first mismatch returns false with an Expected/Found message, so bank is
      // only checked once draf_batch has matched.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDrafBatch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, notNull, primary-key position (1 = first key column, 0 = not
        // in the key) and default value (none).
        _columnsDrafBatch.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("idempotencyKey", TableInfo.Column("idempotencyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("catatan", TableInfo.Column("catatan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("penerimaJson", TableInfo.Column("penerimaJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("environment", TableInfo.Column("environment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("dibuatPada", TableInfo.Column("dibuatPada", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafBatch.put("diperbaruiPada", TableInfo.Column("diperbaruiPada", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDrafBatch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDrafBatch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDrafBatch: TableInfo = TableInfo("draf_batch", _columnsDrafBatch, _foreignKeysDrafBatch, _indicesDrafBatch)
        val _existingDrafBatch: TableInfo = read(connection, "draf_batch")
        // Any difference in type, nullability or key position of these columns makes the check
        // fail.
        if (!_infoDrafBatch.equals(_existingDrafBatch)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draf_batch(id.valviren.co.core.database.DrafBatchEntity).
              | Expected:
              |""".trimMargin() + _infoDrafBatch + """
              |
              | Found:
              |""".trimMargin() + _existingDrafBatch)
        }
        val _columnsBank: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBank.put("kode", TableInfo.Column("kode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBank.put("nama", TableInfo.Column("nama", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBank.put("sandi", TableInfo.Column("sandi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBank: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBank: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBank: TableInfo = TableInfo("bank", _columnsBank, _foreignKeysBank, _indicesBank)
        val _existingBank: TableInfo = read(connection, "bank")
        if (!_infoBank.equals(_existingBank)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |bank(id.valviren.co.core.database.BankEntity).
              | Expected:
              |""".trimMargin() + _infoBank + """
              |
              | Found:
              |""".trimMargin() + _existingBank)
        }
        // Both tables matched, so the database opens with no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only the two real tables are watched, with no shadow tables or views mapped.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "draf_batch", "bank")
  }

  public override fun clearAllTables() {
    // false tells Room that no table declares foreign keys, so no foreign-key handling is needed
    // while rows are deleted from both tables.
    super.performClear(false, "draf_batch", "bank")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO reports the converter classes it needs, so Room can check that they were supplied
    // when the database was built.
    _typeConvertersMap.put(DrafDao::class, DrafDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BankDao::class, BankDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The list stays empty, so a version bump relies on manual migrations or on the destructive
    // fallback.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun drafDao(): DrafDao = _drafDao.value

  public override fun bankDao(): BankDao = _bankDao.value
}
