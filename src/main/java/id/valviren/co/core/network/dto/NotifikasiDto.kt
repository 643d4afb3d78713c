/*
 * Models one notification decoded by kotlinx.serialization and derives the deep-link it should
 * open.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only uuid is required; absent fields default to null or empty strings.
 */
@Serializable
data class NotifikasiDto(
    val uuid: String,
    val identifier: String? = null,
    val subject: String = "",
    val body: String = "",
    @SerialName("batch_id") val batchId: String? = null,
    @SerialName("tiket_id") val tiketId: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("read_at") val readAt: String? = null,
) {
    // Deep-link tujuan: transfer bila ada batchId, pengaduan bila ada tiketId.
    val tujuan: String? get() = when {
        // A non-blank batchId wins over tiketId when both are set.
        !batchId.isNullOrBlank() -> "valviren://transfer/$batchId"
        // Blank ids count as absent, so no link is built from them.
        !tiketId.isNullOrBlank() -> "valviren://pengaduan/$tiketId"
        else -> null
    }
}
