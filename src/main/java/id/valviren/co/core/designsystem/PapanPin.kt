/*
 * Two PIN-entry composables. TitikPin draws a row of circles that fills the first terisi of
 * panjang, animates each circle's scale and colour, and shakes sideways when getar changes.
 * PapanAngka lays out a 3x4 keypad that reports digits as Char through onAngka and deletions
 * through onHapus, with a haptic tick on every press. Neither composable stores the entered
 * digits, so the caller must pass an updated terisi to TitikPin after each onAngka or onHapus. The
 * gelap flag switches both to white-based colours, and aktif disables every key.
 */
package id.valviren.co.core.designsystem

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import id.valviren.co.core.security.PANJANG_PIN
import kotlin.math.roundToInt

/**
 * Titik indikator PIN. Baris titik bergetar ke samping setiap kali [getar]
 * berubah ke nilai selain 0.
 */
@Composable
fun TitikPin(
    terisi: Int,
    panjang: Int = PANJANG_PIN,
    galat: Boolean = false,
    getar: Int = 0,
    gelap: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Horizontal shake offset in pixels, not dp. It is read inside the offset lambda at placement,
    // so animating it moves the row without recomposing it.
    val geser = remember { Animatable(0f) }
    // Keyed on getar, so a new value cancels any running shake and starts a fresh one. Passing the
    // same value again does not restart it.
    LaunchedEffect(getar) {
        // 0 is the default, which stops the row from shaking on first composition.
        if (getar == 0) return@LaunchedEffect
        // The offsets alternate in direction and shrink in size. Six steps of 45 ms each give 270
        // ms in total, and the last target of 0 returns the row to rest.
        for (x in listOf(-18f, 16f, -12f, 9f, -5f, 0f)) {
            geser.animateTo(x, tween(45))
        }
    }
    // galat is checked before gelap. For example, galat=false with gelap=true gives white, and
    // galat=true with gelap=false gives the theme error colour.
    val warnaIsi = when {
        // In dark mode the error colour is kuningSandbox, not the theme error colour.
        galat -> if (gelap) kuningSandbox else MaterialTheme.colorScheme.error
        gelap -> Color.White
        else -> MaterialTheme.colorScheme.primary
    }
    // Border colour of unfilled circles.
    val warnaKosong = if (gelap) Color.White.copy(alpha = 0.45f) else MaterialTheme.colorScheme.outline

    // The Polite live region makes accessibility services announce the description whenever terisi
    // changes.
    Row(
        modifier = modifier
            .offset { IntOffset(geser.value.roundToInt(), 0) }
            .semantics {
                // terisi is used as given, with no clamping to 0..panjang.
                contentDescription = "$terisi dari $panjang angka PIN dimasukkan"
                liveRegion = LiveRegionMode.Polite
            },
        horizontalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // Circle i is filled when i < terisi. With terisi=2, indices 0 and 1 are filled. A terisi
        // at or above panjang fills all circles, and 0 or less fills none.
        repeat(panjang) { i ->
            val isi = i < terisi
            // Empty circles sit at 0.82 scale. A damping ratio of 0.5 makes a newly filled circle
            // overshoot past 1 before settling.
            val skala by animateFloatAsState(
                targetValue = if (isi) 1f else 0.82f,
                animationSpec = spring(dampingRatio = 0.5f),
                label = "skala",
            )
            // Empty circles get a transparent interior, so only their border shows.
            val warna by animateColorAsState(
                targetValue = if (isi) warnaIsi else Color.Transparent,
                label = "warna",
            )
            // scale comes before clip, background and border, so the border shrinks too. The 16 dp
            // layout size stays fixed, so the spacing never changes.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .scale(skala)
                    .clip(CircleShape)
                    .background(warna)
                    .border(2.dp, if (isi) warnaIsi else warnaKosong, CircleShape),
            )
        }
    }
}

/**
 * Papan angka PIN. Grid 3x4: 1-9, lalu baris terakhir dengan 0 di tengah dan
 * ikon hapus di kanan. Slot kiri baris terakhir kosong kecuali [kiri] diisi.
 */
@Composable
fun PapanAngka(
    onAngka: (Char) -> Unit,
    onHapus: () -> Unit,
    modifier: Modifier = Modifier,
    aktif: Boolean = true,
    gelap: Boolean = false,
    /** Opsional untuk slot kiri baris terakhir. */
    kiri: @Composable (() -> Unit)? = null,
) {
    // Captured once here and shared by every key, including the delete key.
    val haptik = LocalHapticFeedback.current
    val warnaTeks = if (gelap) Color.White else MaterialTheme.colorScheme.onSurface
    // When inactive, Tombol replaces this alpha with 0.05 rather than multiplying it.
    val warnaLatar = if (gelap) Color.White.copy(alpha = 0.12f) else MaterialTheme.colorScheme.surfaceVariant

    // Local composable used for all ten digit keys. It reads aktif, warnaTeks, warnaLatar and
    // haptik from the enclosing scope.
    @Composable
    fun Tombol(isi: @Composable () -> Unit, label: String, aksi: () -> Unit) {
        // Remembered per call site, so each key has its own ripple state.
        val interaction = remember { MutableInteractionSource() }
        // With enabled=aktif, an inactive key ignores taps, skipping both the haptic tick and
        // aksi. On an active key the haptic fires before aksi.
        Box(
            modifier = Modifier
                .size(76.dp)
                .clip(CircleShape)
                .background(if (aktif) warnaLatar else warnaLatar.copy(alpha = 0.05f))
                .clickable(
                    interactionSource = interaction,
                    indication = ripple(color = warnaTeks),
                    enabled = aktif,
                    role = Role.Button,
                    onClickLabel = label,
                ) { haptik.performHapticFeedback(HapticFeedbackType.TextHandleMove); aksi() }
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) { isi() }
    }

    // Three digit rows followed by a bottom row. Every row's keys are 76 dp, so all columns line
    // up.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each character of a string becomes one key, so onAngka receives the Char '1' to '9'.
        listOf("123", "456", "789").forEach { baris ->
            Row(horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                baris.forEach { angka ->
                    Tombol(
                        isi = {
                            Text(
                                text = angka.toString(),
                                style = MaterialTheme.typography.headlineMedium,
                                fontWeight = FontWeight.Medium,
                                color = warnaTeks.copy(alpha = if (aktif) 1f else 0.4f),
                            )
                        },
                        label = "Angka $angka",
                        aksi = { onAngka(angka) },
                    )
                }
            }
        }
        // Bottom row has three slots: kiri, 0 and delete.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            // The box keeps its 76 dp even when kiri is null, which keeps 0 centred under 8.
            Box(modifier = Modifier.size(76.dp), contentAlignment = Alignment.Center) {
                kiri?.invoke()
            }
            // Built from the same Tombol as the other digits and sends the Char '0'.
            Tombol(
                isi = {
                    Text(
                        text = "0",
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Medium,
                        color = warnaTeks.copy(alpha = if (aktif) 1f else 0.4f),
                    )
                },
                label = "Angka 0",
                aksi = { onAngka('0') },
            )
            // Hapus tidak berlatar: ikon saja, titik sentuh tetap 76dp.
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .clip(CircleShape)
                    .clickable(
                        enabled = aktif,
                        role = Role.Button,
                        onClickLabel = "Hapus angka",
                    ) { haptik.performHapticFeedback(HapticFeedbackType.TextHandleMove); onHapus() },
                contentAlignment = Alignment.Center,
            ) {
                // The tint stays at full alpha when aktif is false, unlike the dimmed digit text.
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.Backspace,
                    contentDescription = "Hapus angka",
                    tint = warnaTeks,
                )
            }
        }
    }
}
