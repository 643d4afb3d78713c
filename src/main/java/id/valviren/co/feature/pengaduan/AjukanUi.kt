/*
 * Holds the whole complaint form state as one immutable value whose defaults describe an empty,
 * unsubmitted form with nothing chosen.
 */
package id.valviren.co.feature.pengaduan

import id.valviren.co.core.data.KategoriPengaduan

data class AjukanUi(
    val kategori: List<KategoriPengaduan> = emptyList(),
    val dipilih: String? = null,
    val subjek: String = "",
    val isi: String = "",
    val coba: Boolean = false,
    val memuat: Boolean = false,
    val galat: String? = null,
    val tiketBaru: String? = null,
    val selesai: Boolean = false,
)
