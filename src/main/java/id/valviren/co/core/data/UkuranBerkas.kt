/*
 * Formats a byte count as text: plain bytes below 1024, otherwise divided by 1024 per unit, capped
 * at GB, with one decimal.
 */
package id.valviren.co.core.data

import java.util.Locale

/** Format byte → "1,4 MB" (kelipatan 1024, locale id-ID). */
fun ukuranBerkas(bait: Long): String {
    if (bait < 1024) return "$bait B"
    val satuan = listOf("KB", "MB", "GB")
    var n = bait.toDouble() / 1024
    var i = 0
    // Stops at GB, so 2^40 bytes gives "1024,0 GB".
    while (n >= 1024 && i < satuan.lastIndex) {
        n /= 1024
        i++
    }
    return String.format(Locale.forLanguageTag("id-ID"), "%.1f %s", n, satuan[i])
}
