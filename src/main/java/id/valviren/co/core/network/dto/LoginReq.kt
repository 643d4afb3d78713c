/*
 * Serializable login request body whose captcha fields use snake_case keys; totp defaults to null
 * and refresh defaults to true.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginReq(
    val email: String,
    val password: String,
    @SerialName("captcha_token") val captchaToken: String,
    @SerialName("captcha_answer") val captchaAnswer: String,
    val totp: String? = null,
    val refresh: Boolean = true,
)
