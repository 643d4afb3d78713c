package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ringkasan berisi [jumlah] item beserta [totalMinor] nominalnya.
 */
@Serializable
data class RingkasanJumlah(
    val jumlah: Int = 0,
    @SerialName("total_minor") val totalMinor: Long = 0,
)
