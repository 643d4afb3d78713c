package id.valviren.co.core.common

/** Aplikasi wajib diperbarui: [pesan] untuk ditampilkan, [urlToko] opsional. */
data class WajibPerbarui(val pesan: String, val urlToko: String?)
