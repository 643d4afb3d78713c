package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

/** Item persyaratan. */
@Serializable
data class PersyaratanDto(
    val jenis: String,
    val subjek: String? = null,
    val label: String = "",
    val ket: String? = null,
    val wajib: Boolean = false,
    val status: String = "belum",
)
