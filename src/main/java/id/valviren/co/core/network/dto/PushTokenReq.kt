/*
 * Request body carrying a push token, serialized with kotlinx.serialization.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only token is required; platform defaults to android and appVersion to null.
 */
@Serializable
data class PushTokenReq(
    val token: String,
    val platform: String = "android",
    @SerialName("app_version") val appVersion: String? = null,
)
