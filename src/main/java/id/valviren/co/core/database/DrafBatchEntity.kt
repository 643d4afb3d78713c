package id.valviren.co.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Draf batch. Daftar penerima disimpan sebagai JSON string.
 */
@Entity(tableName = "draf_batch")
data class DrafBatchEntity(
    @PrimaryKey val id: String,
    val idempotencyKey: String,
    val catatan: String?,
    val penerimaJson: String, // daftar penerima dalam JSON
    val environment: String,
    val dibuatPada: Long,
    val diperbaruiPada: Long,
)
