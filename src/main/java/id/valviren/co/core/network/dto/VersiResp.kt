package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * VersiResp mencerminkan respons informasi versi aplikasi.
 */
@Serializable
data class VersiResp(
    val platform: String = "android",
    @SerialName("versi_minimum") val versiMinimum: Int = 0,
    @SerialName("versi_terbaru") val versiTerbaru: Int = 0,
    @SerialName("nama_terbaru") val namaTerbaru: String = "",
    @SerialName("url_toko") val urlToko: String? = null,
    @SerialName("pesan_wajib") val pesanWajib: String? = null,
    val pemeliharaan: Boolean = false,
    val build: Int = 0,
    @SerialName("wajib_perbarui") val wajibPerbarui: Boolean = false,
    @SerialName("saran_perbarui") val saranPerbarui: Boolean = false,
)
