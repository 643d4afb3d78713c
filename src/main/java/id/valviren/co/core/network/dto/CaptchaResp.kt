/*
 * Deserialized captcha challenge: token, image, expiry and prompt.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing expires_in becomes 300, and a missing prompt becomes a fixed question.
 */
@Serializable
data class CaptchaResp(
    @SerialName("captcha_token") val token: String,
    val image: String,
    @SerialName("expires_in") val expiresIn: Int = 300,
    val prompt: String = "Berapa hasil penjumlahan pada gambar?",
)
