/*
 * Decodes kode, label and an optional sla_jam; a missing string becomes empty and a missing
 * sla_jam stays null.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KategoriDto(
  val kode: String = "",
  val label: String = "",
  @SerialName("sla_jam") val slaJam: Int? = null
)
