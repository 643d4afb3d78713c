package id.valviren.co.feature.developer

import id.valviren.co.core.data.Kredensial
import id.valviren.co.core.data.RahasiaSekali

/** Status layar kredensial: daftar kunci, pesan, dan secret sekali lihat. */
data class KredensialUi(
    val items: List<Kredensial> = emptyList(),
    val memuat: Boolean = true,
    val sibuk: Boolean = false,
    val galat: String? = null,
    val pesan: String? = null,
    val rahasia: RahasiaSekali? = null,
)
