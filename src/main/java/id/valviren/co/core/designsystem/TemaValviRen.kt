package id.valviren.co.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import id.valviren.co.core.common.Tema

private val SkemaTerang = lightColorScheme(
    primary = merahValviRen,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFFFDAD4),
    onPrimaryContainer = MerahGelap,
    secondary = Color(0xFF5F5E5E),
)

private val SkemaGelap = darkColorScheme(
    // The brand red is too dark to read on a dark surface; a lighter red of the same hue is used.
    primary = Color(0xFFFF8A78),
    onPrimary = MerahGelap,
    primaryContainer = MerahGelap,
    onPrimaryContainer = Color(0xFFFFDAD4),
    secondary = Color(0xFFC8C6C6),
)

/** Tema Material3 aplikasi: terang/gelap menurut [tema] (SISTEM mengikuti perangkat). */
@Composable
fun TemaValviRen(tema: Tema, isi: @Composable () -> Unit) {
    val gelap = when (tema) {
        Tema.SISTEM -> isSystemInDarkTheme()
        Tema.TERANG -> false
        Tema.GELAP -> true
    }
    MaterialTheme(colorScheme = if (gelap) SkemaGelap else SkemaTerang, content = isi)
}
