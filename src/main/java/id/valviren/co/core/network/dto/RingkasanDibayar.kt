package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ringkasan yang sudah dibayar: jumlah batch, penerima, total, dan biaya.
 */
@Serializable
data class RingkasanDibayar(
    val batch: Int = 0,
    val penerima: Int = 0,
    @SerialName("total_minor") val totalMinor: Long = 0,
    @SerialName("biaya_minor") val biayaMinor: Long = 0,
)
