/*
 * Holds webhook fields, all nullable except the raw JsonObject kept in mentah.
 */
package id.valviren.co.core.data

import kotlinx.serialization.json.JsonObject

data class Webhook(
    val url: String?,
    val secretTerpasang: Boolean?,
    val mentah: JsonObject,
    val secretPrefix: String? = null,
    val tandaTangan: String? = null,
)
