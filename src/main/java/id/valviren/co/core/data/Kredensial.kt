package id.valviren.co.core.data

/**
 * Kredensial M2M. `secretPrefix` opsional (null bila tidak diisi). `status` dicocokkan
 * tanpa membedakan huruf besar/kecil, menerima istilah Inggris maupun Indonesia.
 */
data class Kredensial(
    val id: Long,
    val label: String,
    val secretPrefix: String? = null,
    val clientId: String,
    val environment: String?,
    val status: String,
    val dibuat: String?,
    val terakhirDipakai: String?,
    val secretLamaSampai: String?,
) {
    /**
     * Matching ignores case, so "ACTIVE" and "Aktif" both count.
     */
    val aktif: Boolean get() = status.lowercase() in setOf("active", "aktif")
    /**
     * Any other status is neither active nor revoked.
     */
    val dicabut: Boolean get() = status.lowercase() in setOf("revoked", "dicabut")
}
