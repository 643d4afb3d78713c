/*
 * Declares Room access to the draf_batch table: a replacing single save, a Flow of one
 * environment's rows with the largest diperbaruiPada first, lookup and deletion by id, and
 * deletion of all rows.
 */
package id.valviren.co.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DrafDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun simpan(d: DrafBatchEntity)

    @Query("SELECT * FROM draf_batch WHERE environment = :env ORDER BY diperbaruiPada DESC")
    fun semua(env: String): Flow<List<DrafBatchEntity>>

    @Query("SELECT * FROM draf_batch WHERE id = :id")
    suspend fun ambil(id: String): DrafBatchEntity?

    @Query("DELETE FROM draf_batch WHERE id = :id")
    suspend fun hapus(id: String)

    @Query("DELETE FROM draf_batch")
    suspend fun kosongkan()
}
