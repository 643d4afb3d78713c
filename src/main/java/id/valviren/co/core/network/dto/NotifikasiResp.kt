/*
 * Notification payload with an unread count read from "belum_dibaca" and an item list, each
 * falling back to a default when the field is absent.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotifikasiResp(
    @SerialName("belum_dibaca") val belumDibaca: Int = 0,
    val items: List<NotifikasiDto> = emptyList(),
)
