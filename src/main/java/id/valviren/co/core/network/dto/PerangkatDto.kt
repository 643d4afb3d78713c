package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Satu perangkat (sesi) akun merchant. */
@Serializable
data class PerangkatDto(
    val uuid: String,
    val label: String? = null,
    @SerialName("user_agent") val userAgent: String? = null,
    val aplikasi: AplikasiDto? = null,
    @SerialName("perangkat_ini") val perangkatIni: Boolean = false,
    @SerialName("revoked_at") val revokedAt: String? = null,
    @SerialName("last_seen_at") val lastSeenAt: String? = null,
    @SerialName("last_ip") val lastIp: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
