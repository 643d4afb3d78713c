/*
 * Serializable one-field payload; kotlinx.serialization encodes it as an object holding the alasan
 * string.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AlasanReq(val alasan: String)
