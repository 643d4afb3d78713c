/*
 * Names the four groups notification kinds fall into, each with a label.
 */
package id.valviren.co.feature.notifikasi

enum class Kelompok(val label: String) { TRANSFER("Transfer"), PENGADUAN("Pengaduan"), PENGUMUMAN("Pengumuman"), LAIN("Lainnya") }
