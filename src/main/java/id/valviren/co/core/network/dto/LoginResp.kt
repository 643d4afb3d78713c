/*
 * Token DTOs for login and refresh. LoginResp decodes both answers, and RefreshReq is the refresh
 * body. refresh_token and user may be absent and then decode as null.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Jawaban masuk dan pembaruan token. */
@Serializable
data class LoginResp(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String? = null,
    val user: PenggunaDto? = null,
)

@Serializable
data class PenggunaDto(
    val uuid: String? = null,
)

@Serializable
data class RefreshReq(
    @SerialName("refresh_token") val refreshToken: String,
)
