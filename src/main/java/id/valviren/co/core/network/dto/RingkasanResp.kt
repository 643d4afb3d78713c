/*
 * Holds a summary response decoded with kotlinx.serialization; every property has a default, so a
 * body lacking any key still produces a complete object.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties read snake_case JSON keys through SerialName; the others match keys by their own
 * names.
 */
@Serializable
data class RingkasanResp(
    val environment: String = "",
    val currency: String = "IDR",
    val periode: PeriodeDto = PeriodeDto(),
    @SerialName("per_status") val perStatus: Map<String, JumlahStatus> = emptyMap(),
    val dibayar: RingkasanDibayar = RingkasanDibayar(),
    @SerialName("penerima_gagal") val penerimaGagal: RingkasanJumlah = RingkasanJumlah(),
    @SerialName("menunggu_dana") val menungguDana: List<BatchDetail> = emptyList(),
    val harian: List<HarianDto> = emptyList()
)
