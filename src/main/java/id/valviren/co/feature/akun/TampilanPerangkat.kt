/*
 * Holds a device's title, subtitle and kind for display.
 */
package id.valviren.co.feature.akun

data class TampilanPerangkat(val judul: String, val sub: String, val jenis: JenisPerangkat)
