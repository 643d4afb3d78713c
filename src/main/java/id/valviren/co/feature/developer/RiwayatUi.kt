/*
 * Holds the state of the webhook delivery history screen, with the loaded items, summary, status
 * filter, paging flags and messages kept side by side.
 */
package id.valviren.co.feature.developer

import id.valviren.co.core.data.PengirimanWebhook
import id.valviren.co.core.data.RingkasKirim
import id.valviren.co.core.data.StatusKirim

/** Status layar riwayat pengiriman webhook; [tampil] adalah daftar setelah saringan status. */
data class RiwayatUi(
    val items: List<PengirimanWebhook> = emptyList(),
    val ringkas: RingkasKirim? = null,
    val filter: StatusKirim? = null,
    val memuat: Boolean = true,
    val adaLagi: Boolean = false,
    val sibuk: Boolean = false,
    val galat: String? = null,
    val pesan: String? = null,
) {
    /**
     * This is recomputed on every read, with no caching; a null filter returns items itself, and
     * any other filter builds a new list in the original order.
     */
    val tampil: List<PengirimanWebhook> get() = if (filter == null) items else items.filter { it.status == filter }
}
