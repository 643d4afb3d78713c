package id.valviren.co.feature.auth

/**
 * Immutable lock-screen state. The entry holds at most five characters, and an error flag clears
 * on the next keypress or delete.
 */
data class KunciUi(
    val isian: String = "",
    /** True selama PIN sedang diverifikasi (mencegah ketukan ganda). */
    val memeriksa: Boolean = false,
    /** Pesan galat yang ditampilkan (salah PIN / peringatan). */
    val pesan: String? = null,
    /** True setelah PIN salah dimasukkan. */
    val galat: Boolean = false,
    /** Bertambah setiap PIN salah, agar efek getar bisa dipicu berulang. */
    val getar: Int = 0,
    /** Input angka terkunci sampai waktu ini (ms) saat jeda. */
    val jedaSampaiMs: Long? = null,
    /** True setelah kunci berhasil dibuka (PIN benar atau biometrik). */
    val terbuka: Boolean = false,
    /** True bila batas kegagalan terlampaui dan pengguna harus keluar. */
    val harusKeluar: Boolean = false,
)
