/*
 * Kotlinx-serialization model holding an optional merchant id and nama.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null; merchantId uses the JSON key merchant_id.
 */
@Serializable
data class PengirimDto(
    @SerialName("merchant_id") val merchantId: String? = null,
    val nama: String? = null
)
