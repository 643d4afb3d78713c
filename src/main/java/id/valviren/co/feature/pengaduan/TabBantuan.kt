package id.valviren.co.feature.pengaduan

/** Tab halaman Bantuan. */
private enum class TabBantuan(val judul: String) {
    PENGADUAN("Pengaduan"),
    STATUS("Status layanan"),
    RIWAYAT("Riwayat"),
}
