/*
 * Declares the Room queries on the bank table: a replacing bulk insert, a read of all rows sorted
 * by nama, and deletion of every row.
 */
package id.valviren.co.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BankDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun simpanSemua(b: List<BankEntity>)

    @Query("SELECT * FROM bank ORDER BY nama")
    suspend fun semua(): List<BankEntity>

    @Query("DELETE FROM bank")
    suspend fun kosongkan()
}
