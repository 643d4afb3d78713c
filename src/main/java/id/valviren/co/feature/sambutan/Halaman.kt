/*
 * Holds two strings, a Color and a composable lambda that callers invoke with two Boolean flags
 * and a Modifier.
 */
package id.valviren.co.feature.sambutan

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class Halaman(
    val judul: String,
    val isi: String,
    val aksen: Color,
    val ilustrasi: @Composable (animasi: Boolean, jalan: Boolean, mod: Modifier) -> Unit,
)
