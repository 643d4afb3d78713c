/*
 * Turns a notification's raw string identifier into one of eight kinds. Each kind carries an icon,
 * a display label and a group from Kelompok. Callers pass the identifier to dari and then read
 * ikon, label and kelompok from the result.
 */
package id.valviren.co.feature.notifikasi

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector

/** Ikon, label, dan kelompok per jenis notifikasi. */
enum class JenisNotif(val ikon: ImageVector, val label: String, val kelompok: Kelompok) {
    /**
     * All five transfer kinds share Kelompok.TRANSFER, so grouping by kelompok puts them together.
     */
    DANA_DITERIMA(Icons.Rounded.AccountBalanceWallet, "Dana diterima", Kelompok.TRANSFER),
    DIBAYAR(Icons.Rounded.CheckCircle, "Dibayar", Kelompok.TRANSFER),
    GAGAL(Icons.Rounded.ErrorOutline, "Gagal", Kelompok.TRANSFER),
    DIKEMBALIKAN(Icons.Rounded.Replay, "Dikembalikan", Kelompok.TRANSFER),
    TRANSFER_LAIN(Icons.Rounded.SwapHoriz, "Transfer", Kelompok.TRANSFER),
    BALASAN(Icons.Rounded.SupportAgent, "Pengaduan", Kelompok.PENGADUAN),
    PENGUMUMAN(Icons.Rounded.Campaign, "Pengumuman", Kelompok.PENGUMUMAN),
    LAIN(Icons.Rounded.Notifications, "Info", Kelompok.LAIN);

    companion object {
        /**
         * Exact identifiers are checked first. Any other identifier starting with "transfer_"
         * becomes TRANSFER_LAIN, so "transfer_xyz" gets the swap icon. Null, empty or unknown
         * identifiers fall to LAIN.
         */
        fun dari(identifier: String?): JenisNotif = when (identifier) {
            "transfer_dana_diterima" -> DANA_DITERIMA
            "transfer_dibayar" -> DIBAYAR
            "transfer_gagal" -> GAGAL
            "transfer_dikembalikan" -> DIKEMBALIKAN
            "ticket_replied" -> BALASAN
            "pengumuman" -> PENGUMUMAN
            else -> if (identifier?.startsWith("transfer_") == true) TRANSFER_LAIN else LAIN
        }
    }
}
