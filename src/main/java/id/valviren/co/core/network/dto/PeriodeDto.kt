/*
 * Carries period fields for kotlinx.serialization encoding and decoding.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when any field is absent.
 */
@Serializable
data class PeriodeDto(
    val dari: String = "",
    val sampai: String = "",
    val zona: String = "",
    val hari: Int = 0,
)
