/*
 * Kotlinx-serialization request body with required subject and body text.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property kategori is read and written under the JSON key category, and batchId under batch_id.
 */
@Serializable
data class PengaduanReq(
    @SerialName("category") val kategori: String? = null,
    val subject: String,
    val body: String,
    @SerialName("batch_id") val batchId: String? = null
)
