/*
 * Holds one TOTP code string as a kotlinx-serializable request body.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class KodeTotpReq(val code: String)
