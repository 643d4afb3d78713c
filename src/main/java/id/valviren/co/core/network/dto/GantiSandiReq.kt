/*
 * Request body carrying two required passwords, serialized under the snake_case JSON keys set by
 * SerialName.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GantiSandiReq(
    @SerialName("current_password") val sandiLama: String,
    @SerialName("new_password") val sandiBaru: String
)
