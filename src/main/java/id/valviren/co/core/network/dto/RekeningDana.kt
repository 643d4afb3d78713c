package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Rekening tujuan pendanaan batch. */
@Serializable
data class RekeningDana(
    @SerialName("bank_name") val bankName: String = "",
    @SerialName("account_no") val accountNo: String = "",
    @SerialName("account_name") val accountName: String = "",
)
