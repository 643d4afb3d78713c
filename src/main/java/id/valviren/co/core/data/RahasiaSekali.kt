package id.valviren.co.core.data

/** Secret yang hanya ditampilkan sekali, beserta jenis dan client_id-nya. */
data class RahasiaSekali(
    val jenis: Jenis,
    /** kredensial → client_id-nya. */
    val clientId: String?,
    val secret: String,
    /** Kapan secret lama berhenti berlaku; `null` bila tidak ada. */
    val secretLamaSampai: String? = null,
) {
    /**
     * Per the clientId doc, KREDENSIAL secrets carry their clientId.
     */
    enum class Jenis { KREDENSIAL, WEBHOOK }
}
