package id.valviren.co.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Katalog bank.
 */
@Entity(tableName = "bank")
data class BankEntity(
    @PrimaryKey val kode: String,
    val nama: String,
    val sandi: String?,
)
