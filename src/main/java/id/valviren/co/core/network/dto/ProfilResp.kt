/*
 * Describes a profile response decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties through SerialName.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so missing JSON keys decode without error.
 */
@Serializable
data class ProfilResp(
    val kode: String? = null,
    @SerialName("business_name") val businessName: String? = null,
    @SerialName("business_email") val businessEmail: String? = null,
    @SerialName("site_url") val siteUrl: String? = null,
    @SerialName("settlement_currency") val settlementCurrency: String? = null,
    val status: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
