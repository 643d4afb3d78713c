/*
 * Immutable result with two flags, serverTerjangkau and pemeliharaan, plus a pesan that defaults
 * to null.
 */
package id.valviren.co.core.data

data class CekAplikasi(
    val serverTerjangkau: Boolean,
    val pemeliharaan: Boolean,
    val pesan: String? = null,
)
