package id.valviren.co.core.security

/** Hasil [PinAplikasi.periksa]. */
sealed interface HasilPin {
    /** PIN cocok; hitungan gagal direset. */
    data object Benar : HasilPin

    /** PIN salah; [sisa] percobaan sebelum keluar otomatis, [jedaSampaiMs] (epoch ms) bila jeda dimulai. */
    data class Salah(val sisa: Int, val jedaSampaiMs: Long?) : HasilPin

    /** Masih dalam jeda sampai [sampaiMs] (epoch ms); PIN tidak diperiksa. */
    data class Jeda(val sampaiMs: Long) : HasilPin

    /** Batas salah tercapai: sesi harus diakhiri. */
    data object HarusKeluar : HasilPin
}
