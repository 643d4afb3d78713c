package id.valviren.co.feature.akun

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Item baris menu akun. */
internal data class ItemMenu(
    val menu: MenuAkun,
    val ikon: ImageVector,
    val warna: Color,
    val judul: String,
    val sub: String? = null,
    val lencana: Pair<String, Color>? = null,
    val bahaya: Boolean = false,
)
