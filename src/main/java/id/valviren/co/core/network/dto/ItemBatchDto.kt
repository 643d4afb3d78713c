package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Item satu batch. */
@Serializable
data class ItemBatchDto(
    val id: String,
    val urutan: Int = 0,
    @SerialName("penerima_nama") val penerimaNama: String = "",
    @SerialName("bank_code") val bankCode: String = "",
    @SerialName("bank_account") val bankAccount: String = "",
    @SerialName("amount_minor") val amountMinor: Long = 0L,
    val keterangan: String? = null,
    val status: String = "",
    @SerialName("dibayar_at") val dibayarAt: String? = null,
    @SerialName("external_ref") val externalRef: String? = null,
    @SerialName("gagal_alasan") val gagalAlasan: String? = null,
    @SerialName("bank_nama") val bankNama: String? = null,
    @SerialName("bank_sandi") val bankSandi: String? = null,
)
