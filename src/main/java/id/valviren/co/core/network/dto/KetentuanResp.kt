package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Biaya + limit dari response backend. Kunci JSON snake_case.
 */
@Serializable
data class KetentuanResp(
    val environment: String = "sandbox",
    val currency: String = "IDR",
    @SerialName("biaya_per_penerima_minor") val biayaPerPenerima: Long = 0,
    @SerialName("biaya_termasuk_ppn") val biayaTermasukPpn: Boolean = true,
    @SerialName("maks_penerima") val maksPenerima: Int = 1000,
    @SerialName("maks_per_penerima_minor") val maksPerPenerima: Long = Long.MAX_VALUE,
    @SerialName("maks_per_batch_minor") val maksPerBatch: Long = Long.MAX_VALUE,
    @SerialName("batas_dana_jam") val batasDanaJam: Int = 24,
    @SerialName("sla_teruskan_jam") val slaTeruskanJam: Int = 48,
    @SerialName("validasi_kode_bank") val validasiKodeBank: Boolean = false,
)
