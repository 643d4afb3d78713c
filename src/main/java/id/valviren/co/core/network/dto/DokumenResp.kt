/*
 * Decoded JSON reply pairing typed requirement entries with item objects left as raw JsonObject.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property has a default, so missing keys decode to null, false or empty lists.
 */
@Serializable
data class DokumenResp(
    @SerialName("bentuk_usaha") val bentukUsaha: String? = null,
    val persyaratan: List<PersyaratanDto> = emptyList(),
    val items: List<JsonObject> = emptyList(),
    @SerialName("wajib_lengkap") val wajibLengkap: Boolean = false,
    @SerialName("wajib_kurang") val wajibKurang: List<String> = emptyList()
)
