/*
 * Serializable request body: required password, with optional totp and alasan that default to
 * null.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable data class HapusAkunReq(
    val password: String,
    val totp: String? = null,
    val alasan: String? = null,
)
