/*
 * Serializable one-field payload; kotlinx.serialization encodes it as an object holding the body
 * string.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BalasReq(val body: String)
