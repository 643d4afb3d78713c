/*
 * Request body of three optional business profile fields, each serialized under the snake_case
 * JSON key named by SerialName, not by its property name.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UbahProfilReq(
    @SerialName("business_name") val businessName: String? = null,
    @SerialName("business_email") val businessEmail: String? = null,
    @SerialName("site_url") val siteUrl: String? = null,
)
