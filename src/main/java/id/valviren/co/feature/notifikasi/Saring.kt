/*
 * Filter options, each paired with the label text to display.
 */
package id.valviren.co.feature.notifikasi

enum class Saring(val label: String) { SEMUA("Semua"), BELUM("Belum dibaca"), TRANSFER("Transfer"), PENGADUAN("Pengaduan"), PENGUMUMAN("Pengumuman") }
