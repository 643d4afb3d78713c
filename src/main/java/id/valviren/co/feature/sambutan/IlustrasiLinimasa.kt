/*
 * Draws an animated payment-timeline illustration: a card with a batch header and four steps that
 * fill one after another, and a notification that drops in over the top once the last step is
 * done. IlustrasiLinimasa turns the entrance and cycle animations into one time value t and a
 * reset factor, then passes both to BarisLangkah for each step and to Notifikasi. Each piece works
 * out its own progress by comparing t with the thresholds in CAPAI, so every motion runs off the
 * same clock. The scene is laid out at a fixed 300×320 dp and scaled down when less space is
 * available.
 */
package id.valviren.co.feature.sambutan

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.valviren.co.core.designsystem.Pelandai
import id.valviren.co.core.designsystem.R
import id.valviren.co.core.designsystem.hijauOk

/**
 * Steps in display order; index i pairs with CAPAI[i], so LANGKAH and CAPAI must keep the same
 * length.
 */
private val LANGKAH = listOf(
    Langkah("Diajukan", "09.41"),
    Langkah("Menunggu dana", "09.42"),
    Langkah("Diproses", "10.05"),
    Langkah("Dibayar", "10.31"),
)

// Porsi siklus (0..1) di mana tiap langkah mulai hadir & terisi.
private val CAPAI = floatArrayOf(0.08f, 0.28f, 0.48f, 0.68f)

/**
 * Row height in dp, also used as the connector length, so a line starting at one node's centre
 * ends at the next node's centre because rows are stacked with no gap.
 */
private const val BARIS_DP = 52

@Composable
fun IlustrasiLinimasa(aktif: Boolean, gerak: Boolean, modifier: Modifier = Modifier) {
    val masuk by rememberMasuk(aktif, gerak, 700)
    val siklus by rememberSiklus(gerak, 5600, 0.85f)
    // t is held at 0 until the entrance value masuk reaches 1, so no step starts filling while the
    // card is still sliding in.
    val t = if (masuk < 1f) 0f else siklus
    // reset stays 1 for most of the cycle and runs down over the window t 0.94 to 1; it multiplies
    // the node, line, badge and notification progress so they all empty together before the cycle
    // restarts.
    val reset = 1f - Pelandai.potong(t, 0.94f, 1f)
    val merah = colorResource(R.color.merah_valviren)

    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        // Scales down but never up, e.g. 240×400 dp available gives min(1, 0.8, 1.25) = 0.8;
        // requiredSize keeps the layout at 300×320 dp and graphicsLayer shrinks only the drawing.
        val skala = minOf(1f, maxWidth / 300.dp, maxHeight / 320.dp)
        Box(
            modifier = Modifier
                .requiredSize(300.dp, 320.dp)
                .graphicsLayer {
                    scaleX = skala
                    scaleY = skala
                    // At masuk 0 the scene is transparent and 24 dp lower; it settles at full
                    // opacity and its own position as masuk reaches 1.
                    alpha = Pelandai.keluarKubik(masuk)
                    translationY = (1f - Pelandai.keluarKubik(masuk)) * 24.dp.toPx()
                },
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Bottom-aligned inside the 320 dp box, which leaves the top area free for the
            // notification overlay.
            Surface(
                modifier = Modifier
                    .width(272.dp)
                    .padding(bottom = 4.dp),
                shape = RoundedCornerShape(24.dp),
                shadowElevation = 10.dp,
            ) {
                Column(Modifier.padding(20.dp)) {
                    // Header status
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Batch transfer",
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Text(
                                "TRF8NSZ7PY5UN",
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Monospace,
                            )
                        }
                        // Badge progress over the window just after the last step's threshold
                        // (0.68 to 0.72), cut by reset, so the label flips to green "Dibayar" once
                        // it passes half and flips back during the reset fade.
                        val selesai =
                            Pelandai.potong(t, CAPAI[3], CAPAI[3] + 0.04f) * reset
                        Text(
                            if (selesai > 0.5f) "Dibayar" else "Berjalan",
                            modifier = Modifier
                                .clip(RoundedCornerShape(50))
                                .background(
                                    (if (selesai > 0.5f) hijauOk else merah).copy(alpha = 0.12f)
                                )
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                            color = if (selesai > 0.5f) hijauOk else merah,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    Spacer(Modifier.height(12.dp))

                    LANGKAH.forEachIndexed { i, l ->
                        BarisLangkah(i, l, t, reset, merah)
                    }
                }
            }

            // Composed after the Surface in the same Box, so it is drawn on top of the card.
            Notifikasi(t, reset, merah, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}

@Composable
private fun BarisLangkah(i: Int, l: Langkah, t: Float, reset: Float, merah: Color) {
    val capai = Pelandai.potong(t, CAPAI[i], CAPAI[i] + 0.06f) * reset
    val terakhir = i == LANGKAH.lastIndex
    val warna = if (terakhir) hijauOk else merah
    val abu = MaterialTheme.colorScheme.outlineVariant
    // The last step has no connector, which also keeps CAPAI[i + 1] from being read past the end.
    val isiGaris =
        if (terakhir) 0f
        else Pelandai.potong(t, CAPAI[i] + 0.04f, CAPAI[i + 1]) * reset
    // The sonar runs on a middle step while its node is full but the line below it is not. On the
    // last step it runs only while its node is still popping, not while the reset fades it.
    val sedang = (!terakhir && capai >= 1f && isiGaris < 1f) || (terakhir && reset >= 1f && capai > 0f && capai < 1f)

    Row(
        Modifier
            .fillMaxWidth()
            .height(BARIS_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Drives the size of the filled disc; the radius below is capped at 1.1 times the
        // half-size, so values of pop above 1 enlarge the disc by at most 10%.
        val pop = Pelandai.keluarBalik(capai)
        // Kolom simpul + garis
        Box(Modifier.width(28.dp).fillMaxHeight(), contentAlignment = Alignment.Center) {
            // The connector is drawn from this 28 dp canvas's centre down a full row height, past
            // its own bounds into the next row; the node Box drawn afterwards covers its start
            // with the surface colour.
            Canvas(Modifier.size(28.dp)) {
                val c = center

                // Garis antar langkah keluar dari dalam lingkaran
                if (!terakhir) {
                    val bawah = Offset(c.x, c.y + BARIS_DP.dp.toPx())
                    drawLine(abu, c, bawah, strokeWidth = 3.dp.toPx(), cap = StrokeCap.Round)
                    if (isiGaris > 0f) {
                        // Red fill length follows isiGaris, e.g. 0.5 on a 52 dp row reaches 26 dp
                        // below the centre.
                        val y = c.y + (bawah.y - c.y) * isiGaris
                        drawLine(
                            merah,
                            c,
                            Offset(c.x, y),
                            strokeWidth = 3.dp.toPx(),
                            cap = StrokeCap.Round,
                        )
                    }
                }

                // Gelombang sonar untuk langkah yang sedang berjalan
                if (sedang) {
                    // The fractional part of t*8 repeats the ring eight times per cycle; at t =
                    // 0.30, d = 0.4, so the radius is 11 + 3.2 = 14.2 dp and the alpha is 0.21.
                    val d = (t * 8f) % 1f
                    drawCircle(
                        color = warna.copy(alpha = (1f - d) * 0.35f),
                        radius = 11.dp.toPx() + 8.dp.toPx() * d,
                        center = c,
                    )
                }
            }
            // Simpul lingkaran dengan check pop
            Box(
                Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.Center,
            ) {
                Canvas(Modifier.size(24.dp)) {
                    val r = size.minDimension / 2f
                    // The outline radius is inset by 1 dp so the 2 dp stroke stays inside the 24
                    // dp canvas.
                    drawCircle(abu, radius = r - 1.dp.toPx(), style = Stroke(2.dp.toPx()))
                    if (pop > 0f) {
                        drawCircle(warna, radius = (size.minDimension / 2f) * pop.coerceAtMost(1.1f))
                        // Three points scaled by the half-size form a check mark that is slightly
                        // off centre.
                        val p = Path().apply {
                            val rr = size.minDimension / 2f
                            moveTo(center.x - rr * 0.4f, center.y + rr * 0.02f)
                            lineTo(center.x - rr * 0.1f, center.y + rr * 0.32f)
                            lineTo(center.x + rr * 0.42f, center.y - rr * 0.30f)
                        }
                        // The check only starts to show once the node passes 40% of its progress
                        // and becomes fully opaque at 100%.
                        drawPath(
                            p,
                            color = Color.White.copy(alpha = Pelandai.potong(capai, 0.4f, 1f)),
                            style = Stroke(2.2.dp.toPx(), cap = StrokeCap.Round),
                        )
                    }
                }
            }
        }

        Spacer(Modifier.width(14.dp))

        Column(Modifier.weight(1f)) {
            // The label turns bold and takes the main text colour once its node is past half.
            Text(
                l.label,
                fontSize = 14.sp,
                fontWeight = if (capai > 0.5f) FontWeight.SemiBold else FontWeight.Normal,
                color = if (capai > 0.5f) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Stempel waktu muncul belakangan
        Text(
            l.jam,
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.graphicsLayer {
                // The time stamp fades in with its node and slides 6 dp in from the right.
                alpha = capai
                translationX = (1f - capai) * 6.dp.toPx()
            },
        )
    }
}

@Composable
private fun Notifikasi(
    t: Float,
    reset: Float,
    merah: Color,
    modifier: Modifier,
) {
    // Its drop window (0.73 to 0.85) opens just after the badge window closes at 0.72, so the
    // notification follows the "Dibayar" switch.
    val jatuh = Pelandai.potong(t, CAPAI[3] + 0.05f, CAPAI[3] + 0.17f)
    // Before the window opens, nothing is composed at all.
    if (jatuh <= 0f) return
    val y = Pelandai.keluarBalik(jatuh)

    Surface(
        modifier = modifier
            .width(286.dp)
            .graphicsLayer {
                // At y 0 the card sits 60 dp above its slot, and it lands at y 1.
                translationY = (y - 1f) * 60.dp.toPx()
                // Only the alpha is cut by reset; the position and scale stay put while it fades
                // out.
                alpha = Pelandai.keluarKubik(jatuh) * reset
                // The scale grows from 0.92 to 1 as it lands.
                val s = 0.92f + 0.08f * y
                scaleX = s
                scaleY = s
            },
        shape = RoundedCornerShape(18.dp),
        shadowElevation = 12.dp,
    ) {
        Row(
            Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(merah),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ikon_tanda_s),
                    contentDescription = null,
                    modifier = Modifier.width(24.dp),
                )
            }
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        "ValviRen",
                        modifier = Modifier.weight(1f),
                        fontSize = 11.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        "baru saja",
                        fontSize = 11.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Text("Transfer dibayar", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text(
                    "Batch TRF8NSZ7 · semua penerima berhasil",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
