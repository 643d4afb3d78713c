/*
 * Serializable response of PerangkatDto items, empty if absent, plus a flag read from JSON key
 * perangkat_ini_dikenal, false when missing.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaftarPerangkatResp(
    val items: List<PerangkatDto> = emptyList(),
    @SerialName("perangkat_ini_dikenal") val perangkatIniDikenal: Boolean = false,
)
