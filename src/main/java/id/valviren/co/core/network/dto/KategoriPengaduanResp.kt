/*
 * Wraps a list of KategoriDto entries; an absent items field decodes as an empty list.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class KategoriPengaduanResp(
  val items: List<KategoriDto> = emptyList()
)
