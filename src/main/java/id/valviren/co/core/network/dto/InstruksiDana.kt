package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Detail instruksi pembayaran.
@Serializable
data class InstruksiDana(
    @SerialName("kode_dana") val kodeDana: String = "",
    @SerialName("jumlah_minor") val jumlahMinor: Long = 0,
    @SerialName("batas_at") val batasAt: String? = null,
    val rekening: RekeningDana? = null,
    val petunjuk: String? = null,
)
