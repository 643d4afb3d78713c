/*
 * Decodes one complaint ticket with its replies. Every field has a default, so a missing key does
 * not fail decoding. category stays a raw JsonElement, which the caller reads as either a string
 * or an object.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Detail tiket pengaduan beserta balasannya; [category] bisa String atau objek. */
@Serializable
data class TiketResp(
    val uuid: String = "",
    val number: String? = null,
    val subject: String = "",
    val status: String = "",
    val body: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val category: JsonElement? = null,
    @SerialName("batch_id") val batchId: String? = null,
    @SerialName("batas_selesai") val batasSelesai: String? = null,
    val replies: List<BalasanTiketDto> = emptyList(),
)

/**
 * Every field has a default, so a reply with only some keys still decodes; a missing body becomes
 * "".
 */
@Serializable
data class BalasanTiketDto(
    val body: String = "",
    val dari: String? = null,
    val nama: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
