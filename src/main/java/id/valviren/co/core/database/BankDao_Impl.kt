/*
 * Implements BankDao on a RoomDatabase, borrowing a connection from performSuspending for each
 * suspend call. The constructor builds the insert adapter that simpanSemua reuses. semua maps each
 * result row into a new BankEntity. Each statement prepared here is closed in a finally block,
 * even when a read fails.
 */
package id.valviren.co.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LOCAL_VARIABLE_EXPLICIT_TYPE_ARGUMENTS", "REDUNDANT_PROJECTION")
public class BankDao_Impl : BankDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBankEntity: EntityInsertAdapter<BankEntity>

  public constructor(__db: RoomDatabase) {
    this.__db = __db
    this.__insertAdapterOfBankEntity = object : EntityInsertAdapter<BankEntity>() {
      // OR REPLACE is keyed on kode, so saving the same kode twice leaves one row holding the
      // later nama and sandi.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `bank` (`kode`,`nama`,`sandi`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankEntity) {
        statement.bindText(1, entity.kode)
        statement.bindText(2, entity.nama)
        // sandi is nullable, so a null value is bound as SQL NULL instead of being passed to
        // bindText.
        val _tmpSandi: String? = entity.sandi
        if (_tmpSandi == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSandi)
        }
      }
    }
  }

  /**
   * The arguments false, true ask for a writable connection inside a transaction, so the whole
   * list is written as one unit; an empty list writes no rows.
   */
  public override suspend fun simpanSemua(b: List<BankEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfBankEntity.insert(_connection, b)
  }

  /**
   * Runs on a read-only connection outside a transaction. Rows come back in SQLite's default
   * binary text order of nama, so "Zeta" sorts before "alpha".
   */
  public override suspend fun semua(): List<BankEntity> {
    val _sql: String = "SELECT * FROM bank ORDER BY nama"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKode: Int = getColumnIndexOrThrow(_stmt, "kode")
        val _columnIndexOfNama: Int = getColumnIndexOrThrow(_stmt, "nama")
        val _columnIndexOfSandi: Int = getColumnIndexOrThrow(_stmt, "sandi")
        val _result: MutableList<BankEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankEntity
          val _tmpKode: String
          _tmpKode = _stmt.getText(_columnIndexOfKode)
          val _tmpNama: String
          _tmpNama = _stmt.getText(_columnIndexOfNama)
          val _tmpSandi: String?
          if (_stmt.isNull(_columnIndexOfSandi)) {
            _tmpSandi = null
          } else {
            _tmpSandi = _stmt.getText(_columnIndexOfSandi)
          }
          _item = BankEntity(_tmpKode,_tmpNama,_tmpSandi)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun kosongkan() {
    val _sql: String = "DELETE FROM bank"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
