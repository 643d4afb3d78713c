package id.valviren.co.core.designsystem

import androidx.compose.ui.graphics.Color

// Warna merek. Nilai biasa (bukan @Composable): dibaca juga dari fungsi non-composable.

/** Merah merek ValviRen, sama dengan `R.color.merah_valviren`. */
val merahValviRen = Color(0xFFC40000)

/** Merah tua, ujung gradien merek. */
val MerahGelap = Color(0xFF7A0000)

/** Kuning pita sandbox (teks di atasnya hitam). */
val kuningSandbox = Color(0xFFFFC400)

/** Hijau berhasil. */
val hijauOk = Color(0xFF1E8E3E)

/** Oranye menunggu/tertunda. */
val oranyeTunda = Color(0xFFE8710A)

/** Biru informasi. */
val biruInfoMerek = Color(0xFF1A73E8)
