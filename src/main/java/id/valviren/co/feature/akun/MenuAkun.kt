package id.valviren.co.feature.akun

// Menu utama layar Akun.
enum class MenuAkun {
    /**
     * Declaration order sets ordinal and entries order.
     */
    PROFIL, KEAMANAN, KUNCI, PERANGKAT, AKTIVITAS, VERIFIKASI, PENGADUAN, DUKUNGAN, NOTIFIKASI, APLIKASI, DEVELOPER, WEBHOOK, HAPUS
}
