package id.valviren.co.core.data

/** Status per penerima. */
enum class StatusKirim(val label: String, val labelPendek: String) {
    BERHASIL("Berhasil", "Berhasil"),
    MENUNGGU("Menunggu percobaan ulang", "Menunggu ulang"),
    GAGAL("Gagal permanen", "Gagal");

    companion object {
        fun dari(s: String?): StatusKirim {
            val v = (s ?: "").lowercase()
            return when {
                // Substring match with success words tested first, so text containing both counts
                // as BERHASIL; null or unmatched text gives MENUNGGU.
                listOf("deliver", "success", "succeed", "berhasil", "ok", "sent").any { v.contains(it) } -> BERHASIL
                listOf("dead", "fail", "gagal", "exhaust", "permanent", "abandon").any { v.contains(it) } -> GAGAL
                else -> MENUNGGU
            }
        }
    }
}
