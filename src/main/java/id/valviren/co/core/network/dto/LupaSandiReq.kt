/*
 * Serializable request body carrying an email with a captcha token and answer; the captcha fields
 * use snake_case JSON keys.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LupaSandiReq(
    val email: String,
    @SerialName("captcha_token") val captchaToken: String,
    @SerialName("captcha_answer") val captchaAnswer: String,
)
