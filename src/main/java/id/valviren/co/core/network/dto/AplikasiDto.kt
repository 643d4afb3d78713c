package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

/** Kolom konteks aplikasi (opsional). */
@Serializable
data class AplikasiDto(
    val versi: String? = null,
    val model: String? = null,
    val android: String? = null,
)
