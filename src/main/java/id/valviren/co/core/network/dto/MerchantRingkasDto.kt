/*
 * Serializable merchant summary where every field has a default, so JSON that lacks uuid,
 * business_name or status still decodes.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MerchantRingkasDto(
    val uuid: String = "",
    @SerialName("business_name") val businessName: String? = null,
    val status: String? = null,
)
