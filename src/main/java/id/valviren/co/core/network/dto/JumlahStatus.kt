/*
 * Decodes a batch count and a Long total from key total_minor, both defaulting to zero when
 * absent.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JumlahStatus(
  val batch: Int = 0,
  @SerialName("total_minor") val totalMinor: Long = 0L
)
