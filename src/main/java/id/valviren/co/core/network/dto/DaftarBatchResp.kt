/*
 * Serializable batch list response; missing items become an empty list, missing total stays null.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DaftarBatchResp(
    val items: List<BatchDetail> = emptyList(),
    val total: Int? = null,
)
