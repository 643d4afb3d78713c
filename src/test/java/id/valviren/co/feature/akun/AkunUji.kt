/*
 * Goes from the main shell to the Akun tab and opens a menu row: it waits for the shell, clicks
 * the first clickable Akun node, waits up to 15 s for the account list, then scrolls to the row
 * and clicks it.
 */
package id.valviren.co.feature.akun

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import id.valviren.co.tungguTeks

/** Dari kerangka utama ke tab Akun, lalu buka baris menu [judul]. */
fun ComposeTestRule.bukaMenuAkun(judul: String) {
    tungguTeks("Notifikasi")
    // onFirst picks a single node when several clickable nodes match.
    onAllNodes(hasText("Akun") and hasClickAction()).onFirst().performClick()
    tungguTeks("Profil bisnis", batasMs = 15_000)
    onNode(hasScrollAction()).performScrollToNode(hasText(judul))
    onNode(hasText(judul) and hasClickAction()).performClick()
}
