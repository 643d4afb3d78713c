/*
 * Request body holding one optional amount, sent under JSON key jumlah_minor.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SimulasiDanaReq(@SerialName("jumlah_minor") val jumlahMinor: Long? = null)
