/*
 * Serializable wrapper for a list of TiketResp entries; a missing items key decodes to an empty
 * list.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DaftarTiketResp(
    val items: List<TiketResp> = emptyList(),
)
