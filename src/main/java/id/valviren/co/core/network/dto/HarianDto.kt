/*
 * Serializable per-day record that maps the snake_case JSON keys onto Kotlin properties.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key still decodes.
 */
@Serializable data class HarianDto(
    val tanggal: String = "",
    @SerialName("batch_dibayar") val batchDibayar: Int = 0,
    @SerialName("total_minor") val totalMinor: Long = 0,
)
