/*
 * Serializable request body holding email, password, names, an optional phone and a captcha token
 * with its answer; several fields map to snake_case JSON keys through SerialName.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DaftarReq(
    val email: String,
    val password: String,
    @SerialName("full_name") val fullName: String,
    @SerialName("business_name") val businessName: String,
    val phone: String? = null,
    @SerialName("captcha_token") val captchaToken: String,
    @SerialName("captcha_answer") val captchaAnswer: String,
)
