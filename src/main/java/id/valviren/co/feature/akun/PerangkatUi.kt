/*
 * Holds the device screen state; ini, aktifLain and dikeluarkan are recomputed from items on each
 * access, and a null items list yields null or empty groups.
 */
package id.valviren.co.feature.akun

import id.valviren.co.core.network.dto.PerangkatDto

/** Rangkum perangkat menjadi 3 grup: ini / aktif lain / dikeluarkan. */
data class PerangkatUi(
    val items: List<PerangkatDto>? = null,
    val galat: String? = null,
    val memuat: Boolean = true,
    val sibuk: Boolean = false,
    /** Pesan untuk snackbar. */
    val snackbar: String? = null,
) {
    /**
     * Takes the first item flagged perangkatIni; null if none is flagged.
     */
    val ini: PerangkatDto? get() = items?.firstOrNull { it.perangkatIni }
    val aktifLain: List<PerangkatDto>
        get() = items.orEmpty().filter { !it.perangkatIni && it.revokedAt == null }.sortedByDescending { it.lastSeenAt }
    val dikeluarkan: List<PerangkatDto>
        get() = items.orEmpty().filter { !it.perangkatIni && it.revokedAt != null }.sortedByDescending { it.revokedAt }
}
