/*
 * Implements DrafDao on a RoomDatabase. One-shot reads and writes borrow a connection through
 * performSuspending, while semua builds a Flow with createFlow that reruns its query whenever
 * draf_batch changes. A single insert adapter, built in the constructor, binds all seven
 * DrafBatchEntity fields in column order for simpan. Row mapping is repeated in semua and ambil;
 * each looks up columns by name and turns a NULL catatan into Kotlin null. Every statement
 * prepared here is closed in a finally block.
 */
package id.valviren.co.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LOCAL_VARIABLE_EXPLICIT_TYPE_ARGUMENTS", "REDUNDANT_PROJECTION")
public class DrafDao_Impl : DrafDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDrafBatchEntity: EntityInsertAdapter<DrafBatchEntity>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfDrafBatchEntity = object : EntityInsertAdapter<DrafBatchEntity>() {
      // OR REPLACE is keyed on id, so saving a draft whose id already exists overwrites the whole
      // row, including dibuatPada, with the new values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draf_batch` (`id`,`idempotencyKey`,`catatan`,`penerimaJson`,`environment`,`dibuatPada`,`diperbaruiPada`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DrafBatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.idempotencyKey)
        // catatan is the only nullable column, so it alone needs a null branch; placeholder 3 gets
        // SQL NULL when it is absent.
        val _tmpCatatan: String? = entity.catatan
        if (_tmpCatatan == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCatatan)
        }
        statement.bindText(4, entity.penerimaJson)
        statement.bindText(5, entity.environment)
        // dibuatPada and diperbaruiPada are bound as integers, which is what the DESC ordering in
        // semua compares.
        statement.bindLong(6, entity.dibuatPada)
        statement.bindLong(7, entity.diperbaruiPada)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so a failed insert leaves the table
   * unchanged.
   */
  public override suspend fun simpan(d: DrafBatchEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfDrafBatchEntity.insert(_connection, d)
  }

  public override fun semua(env: String): Flow<List<DrafBatchEntity>> {
    val _sql: String = "SELECT * FROM draf_batch WHERE environment = ? ORDER BY diperbaruiPada DESC"
    // false means the query is not wrapped in a transaction. The array names draf_batch as the
    // table whose invalidation makes the Flow run this block again and emit a fresh list.
    return createFlow(__db, false, arrayOf("draf_batch")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // env fills the single placeholder; an env with no matching rows yields an empty list, not
        // null.
        _stmt.bindText(_argIndex, env)
        // Column indexes are resolved by name once, before the loop, and a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfCatatan: Int = getColumnIndexOrThrow(_stmt, "catatan")
        val _columnIndexOfPenerimaJson: Int = getColumnIndexOrThrow(_stmt, "penerimaJson")
        val _columnIndexOfEnvironment: Int = getColumnIndexOrThrow(_stmt, "environment")
        val _columnIndexOfDibuatPada: Int = getColumnIndexOrThrow(_stmt, "dibuatPada")
        val _columnIndexOfDiperbaruiPada: Int = getColumnIndexOrThrow(_stmt, "diperbaruiPada")
        val _result: MutableList<DrafBatchEntity> = mutableListOf()
        // Rows arrive with the largest diperbaruiPada first; for example, values 200 then 100 are
        // collected in that order.
        while (_stmt.step()) {
          val _item: DrafBatchEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCatatan: String?
          if (_stmt.isNull(_columnIndexOfCatatan)) {
            _tmpCatatan = null
          } else {
            _tmpCatatan = _stmt.getText(_columnIndexOfCatatan)
          }
          val _tmpPenerimaJson: String
          _tmpPenerimaJson = _stmt.getText(_columnIndexOfPenerimaJson)
          val _tmpEnvironment: String
          _tmpEnvironment = _stmt.getText(_columnIndexOfEnvironment)
          val _tmpDibuatPada: Long
          _tmpDibuatPada = _stmt.getLong(_columnIndexOfDibuatPada)
          val _tmpDiperbaruiPada: Long
          _tmpDiperbaruiPada = _stmt.getLong(_columnIndexOfDiperbaruiPada)
          _item = DrafBatchEntity(_tmpId,_tmpIdempotencyKey,_tmpCatatan,_tmpPenerimaJson,_tmpEnvironment,_tmpDibuatPada,_tmpDiperbaruiPada)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads on a read-only connection. Because id is the primary key, at most one row can match, so
   * the statement is stepped only once.
   */
  public override suspend fun ambil(id: String): DrafBatchEntity? {
    val _sql: String = "SELECT * FROM draf_batch WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotencyKey")
        val _columnIndexOfCatatan: Int = getColumnIndexOrThrow(_stmt, "catatan")
        val _columnIndexOfPenerimaJson: Int = getColumnIndexOrThrow(_stmt, "penerimaJson")
        val _columnIndexOfEnvironment: Int = getColumnIndexOrThrow(_stmt, "environment")
        val _columnIndexOfDibuatPada: Int = getColumnIndexOrThrow(_stmt, "dibuatPada")
        val _columnIndexOfDiperbaruiPada: Int = getColumnIndexOrThrow(_stmt, "diperbaruiPada")
        val _result: DrafBatchEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpCatatan: String?
          if (_stmt.isNull(_columnIndexOfCatatan)) {
            _tmpCatatan = null
          } else {
            _tmpCatatan = _stmt.getText(_columnIndexOfCatatan)
          }
          val _tmpPenerimaJson: String
          _tmpPenerimaJson = _stmt.getText(_columnIndexOfPenerimaJson)
          val _tmpEnvironment: String
          _tmpEnvironment = _stmt.getText(_columnIndexOfEnvironment)
          val _tmpDibuatPada: Long
          _tmpDibuatPada = _stmt.getLong(_columnIndexOfDibuatPada)
          val _tmpDiperbaruiPada: Long
          _tmpDiperbaruiPada = _stmt.getLong(_columnIndexOfDiperbaruiPada)
          _result = DrafBatchEntity(_tmpId,_tmpIdempotencyKey,_tmpCatatan,_tmpPenerimaJson,_tmpEnvironment,_tmpDibuatPada,_tmpDiperbaruiPada)
        } else {
          // An id with no matching row returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A DELETE without WHERE removes every draft in every environment; a single step() executes it.
   */
  public override suspend fun kosongkan() {
    val _sql: String = "DELETE FROM draf_batch"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with the given id; an id that does not exist deletes nothing and does not
   * fail.
   */
  public override suspend fun hapus(id: String) {
    val _sql: String = "DELETE FROM draf_batch WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String or Long and needs no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
