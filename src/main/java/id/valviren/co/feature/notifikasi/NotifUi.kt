/*
 * Screen state for notifications. Its defaults describe the first load: memuat is true, with no
 * items and no error.
 */
package id.valviren.co.feature.notifikasi

import id.valviren.co.core.network.dto.NotifikasiDto
import kotlinx.serialization.json.JsonObject

data class NotifUi(
    val items: List<NotifikasiDto> = emptyList(),
    val belumDibaca: Int = 0,
    val setelan: JsonObject? = null,
    val memuat: Boolean = true,
    val galat: String? = null,
)
