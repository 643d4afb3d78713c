/*
 * Recipient transfer request that maps Kotlin names to snake_case JSON keys for the name, bank
 * code and account.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amount is a Long under "amount_minor"; keterangan is the only optional field and defaults to
 * null.
 */
@Serializable
data class PenerimaReq(
    @SerialName("penerima_nama") val nama: String,
    @SerialName("bank_code") val bankCode: String,
    @SerialName("bank_account") val rekening: String,
    @SerialName("amount_minor") val jumlah: Long,
    val keterangan: String? = null,
)
