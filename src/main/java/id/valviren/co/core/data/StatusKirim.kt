package id.valviren.co.core.data

/** Status per penerima. */
enum class StatusKirim(val label: String, val labelPendek: String) {
    BERHASIL("Berhasil", "Berhasil"),
    MENUNGGU("Menunggu percobaan ulang", "Menunggu ulang"),
    GAGAL("Gagal permanen", "Gagal");

    companion object {
        fun dari(s: String?): StatusKirim {
            val kata = (s ?: "").lowercase().split(Regex("[^a-z]+"))
            fun ada(vararg awal: String) = awal.any { a -> kata.any { it.startsWith(a) } }
            return when {
                // Words are matched by their start, failure words first, so "undelivered",
                // "invalid_token" or "delivery_failed" never count as BERHASIL; null or unmatched
                // text gives MENUNGGU.
                ada("dead", "fail", "gagal", "exhaust", "permanent", "abandon", "undeliver", "unsent", "invalid") -> GAGAL
                ada("deliver", "success", "succeed", "berhasil", "ok", "sent") -> BERHASIL
                else -> MENUNGGU
            }
        }
    }
}
