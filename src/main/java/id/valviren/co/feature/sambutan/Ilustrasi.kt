/*
 * Draws two looping onboarding illustrations on a Compose Canvas, with small helpers for animation
 * timing and path drawing. rememberMasuk gives a one-time 0 to 1 entrance value and rememberSiklus
 * gives a repeating phase. Each scene passes both values through Pelandai windows and easing
 * curves, so each element appears and moves during its own slice of time. Every drawing size comes
 * from m, the shorter side of the canvas, inside a square centred by translate, so the
 * illustrations scale with their container. When gerak is false the entrance value starts at 1 and
 * the phase stays fixed, which gives a static final frame.
 */
package id.valviren.co.feature.sambutan

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import id.valviren.co.core.designsystem.Pelandai
import id.valviren.co.core.designsystem.R
import id.valviren.co.core.designsystem.hijauOk

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Biru aksen untuk "info". */
val BiruInfo = Color(0xFF1F4F86)

// ---------- primitif animasi ----------

/** Masuk-sekali 0→1. Kalau animasi off, langsung 1 (tanpa loncatan). */
@Composable
fun rememberMasuk(aktif: Boolean, gerak: Boolean, durasi: Int): State<Float> {
    // The start value is read only on the first composition. With gerak false it starts at 1, so
    // the whole scene is already in its final state and no animation runs.
    val a = remember { Animatable(if (gerak) 0f else 1f) }
    // Keyed on aktif, so the effect restarts only when aktif changes. Because of the a.value < 1
    // check, a value that has already finished is never replayed, and setting aktif back to false
    // does not reset it to 0.
    LaunchedEffect(aktif) {
        if (aktif && a.value < 1f) a.animateTo(1f, tween(durasi, easing = LinearEasing))
    }
    // The returned State is read with by inside composition and inside the Canvas lambda, so each
    // animation frame triggers a redraw.
    return a.asState()
}

/** Fase siklik 0→1 berulang; diam = nilai tetap. */
@Composable
fun rememberSiklus(gerak: Boolean, durasi: Int, diam: Float = 0f): State<Float> =
    if (gerak) {
        // With RepeatMode.Restart the value rises linearly from 0 to 1 over durasi milliseconds
        // and then jumps back to 0. Callers must pick values from it that look the same at 0 and
        // at 1. The else branch holds diam so that callers can choose the static frame.
        val transisi = rememberInfiniteTransition(label = "siklus")
        transisi.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durasi, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "t",
        )
    } else remember { mutableFloatStateOf(diam) }

/** Potongan animatable dari sebuah `Path` (untuk stroke menggambar sendiri). */
private fun Path.potongan(f: Float): Path {
    // The path is measured without forceClosed, so a closed path such as the shield still ends
    // where its own contour ends.
    val ukur = PathMeasure().apply { setPath(this@potongan, false) }
    val hasil = Path()
    // f is clamped before use. For a path of length 200 and f = 0.5, the kept segment runs from 0
    // to 100. When f <= 0 the result is an empty Path, which draws nothing.
    if (f > 0f) ukur.getSegment(0f, ukur.length * f.coerceIn(0f, 1f), hasil, true)
    return hasil
}

/** Gambar `Painter` berpusat di [pusat], opsional ditint dan di-fade via [alpha]. */
private fun DrawScope.gambarPainter(
    p: Painter, pusat: Offset, ukuran: Size, warna: Color? = null, alpha: Float = 1f,
) {
    // Converts the centre to the top-left corner: for pusat (100, 100) and a size of 40 by 20, the
    // painter is drawn from (80, 90).
    val kiri = pusat.x - ukuran.width / 2f
    val atas = pusat.y - ukuran.height / 2f
    translate(kiri, atas) {
        // A tint is added only when warna is not null; otherwise the painter keeps its own
        // colours.
        with(p) { draw(ukuran, alpha = alpha, colorFilter = warna?.let { ColorFilter.tint(it) }) }
    }
}

/** Centang bentuk-v yang sudah digambar sebagian (untuk animasi "menggambar"). */
private fun DrawScope.centang(pusat: Offset, r: Float, f: Float, warna: Color, tebal: Float) {
    // The three points are fractions of r around pusat, so the same check scales with the radius
    // of whichever badge or shield it sits on.
    val jalur = Path().apply {
        moveTo(pusat.x - 0.45f * r, pusat.y + 0.02f * r)
        lineTo(pusat.x - 0.12f * r, pusat.y + 0.34f * r)
        lineTo(pusat.x + 0.48f * r, pusat.y - 0.32f * r)
    }
    drawPath(
        jalur.potongan(f), warna,
        style = Stroke(tebal, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

// ---------- Adegan "batch" — tanda s memancar ke transaksi, telak mendarat ----------

@Composable
fun IlustrasiBatch(aktif: Boolean, gerak: Boolean, modifier: Modifier = Modifier) {
    // The entrance takes 1300 ms. The 2800 ms cycle rests at 0.85 when motion is off; at t = 0.85
    // the badges of cards 0 and 1 have passed their windows (which end at 0.62 and 0.75), and card
    // 2's window (0.74 to 0.88) is still running.
    val masuk by rememberMasuk(aktif, gerak, 1300)
    val siklus by rememberSiklus(gerak, 2800, 0.85f)
    val merah = colorResource(R.color.merah_valviren)
    val ikonS = painterResource(R.drawable.ikon_tanda_s)
    val permukaan = MaterialTheme.colorScheme.surface
    val garis = MaterialTheme.colorScheme.onSurface
    // warna penanda tiap kartu
    val warnaBank = listOf(BiruInfo, Color(0xFFE08A00), Color(0xFF0F8F8A))

    Canvas(modifier) {
        // For a 400 by 300 canvas, m = 300 and the square is shifted by (50, 0), which keeps it
        // centred.
        val m = size.minDimension
        translate((size.width - m) / 2f, (size.height - m) / 2f) {
            // The cyclic choreography stays at t = 0 until the entrance has finished, so dots and
            // badges never play on top of half-drawn cards.
            val t = if (masuk < 1f) 0f else siklus
            // A sine over one full cycle is used, so the sender's up-and-down bob matches at both
            // ends of the phase. Its amplitude is 1.2% of m.
            val bob = if (gerak) sin(siklus * 2 * PI).toFloat() * m * 0.012f else 0f
            val pengirim = Offset(m * 0.23f, m * 0.5f + bob)
            // The cards share x = 0.77m and sit at y = 0.22m, 0.50m and 0.78m, which is a step of
            // 0.28m.
            val kartu = List(3) { i -> Offset(m * 0.77f, m * (0.22f + i * 0.28f)) }
            val kartuUk = Size(m * 0.34f, m * 0.19f)

            // lintasan dari tepi tanda ke tepi kiri kartu
            val jalur = kartu.map { ujung ->
                Path().apply {
                    // Each route begins at the right edge of the sender square (half of its side
                    // of 0.26m) and ends at the left edge of its card. Both control points sit at
                    // x = 0.47m, which gives an S-curve.
                    moveTo(pengirim.x + m * 0.13f, pengirim.y)
                    cubicTo(m * 0.47f, pengirim.y, m * 0.47f, ujung.y, ujung.x - kartuUk.width / 2f, ujung.y)
                }
            }
            val fJalur = Pelandai.keluarKubik(Pelandai.potong(masuk, 0.2f, 0.65f))
            // The dashes and gaps are both putus long, so one dash period is 2 * putus. The phase
            // moves by 12 * putus, that is six whole periods, per cycle, so the dashes line up
            // again when siklus wraps from 1 to 0.
            val putus = m * 0.025f
            jalur.forEach { j ->
                drawPath(
                    j.potongan(fJalur), garis.copy(alpha = 0.22f),
                    style = Stroke(
                        width = m * 0.008f, cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(putus, putus), -siklus * putus * 2f * 6f),
                    ),
                )
            }

            // kartu transaksi — bergeser masuk dari kanan, entri bertingkat
            kartu.forEachIndexed { i, pusat0 ->
                val f = Pelandai.keluarKubik(Pelandai.potong(masuk, 0.35f + i * 0.1f, 0.75f + i * 0.08f))
                // Cards before their staggered window are skipped completely. Each later card
                // starts 0.1 later in the entrance.
                if (f <= 0f) return@forEachIndexed
                // A card slides in from the right: at f = 0.5 it is still 0.04m to the right of
                // its resting place.
                val pusat = pusat0 + Offset((1f - f) * m * 0.08f, 0f)
                val kiriAtas = pusat - Offset(kartuUk.width / 2f, kartuUk.height / 2f)
                val sudut = CornerRadius(m * 0.035f, m * 0.035f)
                drawRoundRect(
                    Color.Black.copy(alpha = 0.06f * f), kiriAtas + Offset(0f, m * 0.012f), kartuUk, sudut,
                )
                drawRoundRect(permukaan.copy(alpha = f), kiriAtas, kartuUk, sudut)
                drawRoundRect(
                    garis.copy(alpha = 0.1f * f), kiriAtas, kartuUk, sudut,
                    style = Stroke(width = m * 0.004f),
                )
                // cip warna bank
                drawRoundRect(
                    warnaBank[i].copy(alpha = f),
                    kiriAtas + Offset(m * 0.025f, m * 0.03f), Size(m * 0.06f, m * 0.045f),
                    CornerRadius(m * 0.01f),
                )
                drawRoundRect(
                    garis.copy(alpha = 0.16f * f), kiriAtas + Offset(m * 0.025f, m * 0.10f),
                    Size(m * 0.20f, m * 0.018f), CornerRadius(m * 0.009f),
                )
                drawRoundRect(
                    garis.copy(alpha = 0.10f * f), kiriAtas + Offset(m * 0.025f, m * 0.135f),
                    Size(m * 0.13f, m * 0.018f), CornerRadius(m * 0.009f),
                )

                // mendarat: lencana centang + denyut cahaya, mengikuti t siklik
                val mulai = 0.06f + i * 0.13f
                // The cards are staggered by 0.13 (mulai = 0.06, 0.19 and 0.32). The dot travels
                // during the window [mulai, mulai + 0.42] and the badge arrives right after it,
                // over the next 0.14. For card 2 that is 0.74 to 0.88.
                val tiba = Pelandai.potong(t, mulai + 0.42f, mulai + 0.56f)
                // Every badge shrinks away together in the window from 0.9 to 1, before the phase
                // restarts.
                val pudar = 1f - Pelandai.potong(t, 0.9f, 1f)
                if (tiba > 0f) {
                    val fl = Pelandai.potong(t, mulai + 0.42f, mulai + 0.62f)
                    // The ring is drawn only while fl is strictly inside its window. Each side
                    // grows by up to 0.03m and its alpha falls from 0.5 toward 0, so the frames at
                    // the ends are not drawn.
                    if (fl in 0.001f..0.999f) drawRoundRect(
                        hijauOk.copy(alpha = (1f - fl) * 0.5f),
                        kiriAtas - Offset(fl * m * 0.03f, fl * m * 0.03f),
                        Size(kartuUk.width + fl * m * 0.06f, kartuUk.height + fl * m * 0.06f),
                        CornerRadius(m * (0.035f + fl * 0.03f)),
                        style = Stroke(width = m * 0.006f),
                    )
                    // The badge sits on the card's top-right corner, inset 0.01m, and is scaled
                    // about its own centre, so it pops out in place.
                    val skalaLencana = Pelandai.keluarBalik(tiba) * pudar
                    val lencana = Offset(
                        kiriAtas.x + kartuUk.width - m * 0.01f, kiriAtas.y + m * 0.01f,
                    )
                    withTransform({ scale(skalaLencana, skalaLencana, pivot = lencana) }) {
                        drawCircle(hijauOk, m * 0.045f, lencana)
                        centang(
                            lencana, m * 0.045f,
                            Pelandai.potong(tiba, 0.3f, 1f), Color.White, m * 0.011f,
                        )
                    }
                }
            }

            // titik merah meluncur di lintasan, dengan jejak
            if (masuk >= 1f) jalur.forEachIndexed { i, j ->
                val mulai = 0.06f + i * 0.13f
                // A dot is drawn only while g is strictly between 0 and 1, so it is absent before
                // leaving the sender and after reaching its card.
                val g = Pelandai.potong(t, mulai, mulai + 0.42f)
                if (g > 0f && g < 1f) {
                    val ukur = PathMeasure().apply { setPath(j, false) }
                    // Drawn from k = 3 down to 0, so the faint trail is painted first and the
                    // solid head, k = 0, ends up on top.
                    for (k in 3 downTo 0) {
                        // Each trail step lags 0.035 behind in progress and is clamped, so near
                        // the start the trail dots stack on the path origin.
                        val gj = Pelandai.masukKeluarKubik((g - k * 0.035f).coerceIn(0f, 1f))
                        val pos = ukur.getPosition(ukur.length * gj)
                        // The radius falls from 0.032m at the head to 0.014m at k = 3.
                        val r = m * (0.032f - k * 0.006f)
                        // The trail alpha is 0.18, 0.12 and 0.06 for k = 1, 2 and 3. The head is
                        // opaque.
                        drawCircle(
                            merah.copy(alpha = if (k == 0) 1f else (4 - k) * 0.18f / 3f),
                            r, pos,
                        )
                        // A white ring only on the head, at 55% of its radius.
                        if (k == 0) drawCircle(
                            Color.White, r * 0.55f, pos,
                            style = Stroke(m * 0.006f),
                        )
                    }
                }
            }

            // tanda s merah di pengirim
            val fp = Pelandai.keluarBalik(Pelandai.potong(masuk, 0f, 0.4f))
            // The sender is drawn last so that it covers the start of the dashed routes, and it
            // scales about its own centre.
            withTransform({ scale(fp, fp, pivot = pengirim) }) {
                val sisi = 0.26f * m
                // This translucent copy is the same square moved down by 0.02m, which acts as a
                // drop shadow.
                drawRoundRect(
                    merah.copy(alpha = 0.25f), pengirim - Offset(sisi / 2f, sisi / 2f - m * 0.02f),
                    Size(sisi, sisi), CornerRadius(sisi * 0.24f),
                )
                drawRoundRect(
                    merah, pengirim - Offset(sisi / 2f, sisi / 2f), Size(sisi, sisi),
                    CornerRadius(sisi * 0.24f),
                )
                // The icon is 72% of the square's side in width, and its height is that width
                // times 105.6 / 155.5.
                gambarPainter(
                    ikonS, pengirim, Size(sisi * 0.72f, sisi * 0.72f * 105.6f / 155.5f),
                )
            }
        }
    }
}

// ---------- Adegan "perisai" — perisai tumbuh, centang tergambar, simpul orbit ----------

@Composable
fun IlustrasiPerisai(aktif: Boolean, gerak: Boolean, modifier: Modifier = Modifier) {
    // The pulse waves and star twinkles share one 2600 ms phase. The orbit uses its own 24000 ms
    // phase, so one turn takes 24 seconds.
    val masuk by rememberMasuk(aktif, gerak, 1500)
    val denyut by rememberSiklus(gerak, 2600, 0f)
    val orbit by rememberSiklus(gerak, 24000, 0f)
    val merah = colorResource(R.color.merah_valviren)
    val permukaan = MaterialTheme.colorScheme.surface
    val ikon = listOf(
        rememberVectorPainter(Icons.Rounded.Fingerprint) to merah,
        rememberVectorPainter(Icons.Rounded.Lock) to BiruInfo,
        rememberVectorPainter(Icons.Rounded.NotificationsActive) to hijauOk,
    )

    Canvas(modifier) {
        val m = size.minDimension
        // Turns fractions of m into canvas points, so the shield outline below is written in unit
        // coordinates.
        fun titikSkala(x: Float, y: Float) = Offset(m * x, m * y)
        translate((size.width - m) / 2f, (size.height - m) / 2f) {
            // The scene centre sits slightly below the middle. The pulses, the pop scale and the
            // orbit all use it as their pivot or centre.
            val pusat = Offset(m * 0.5f, m * 0.52f)
            // garis bentuk perisai
            val perisai = Path().apply {
                // The outline is mirrored about x = 0.5 and spans x 0.29 to 0.71 and y 0.27 to
                // 0.79. The gradients below use these same bounds.
                moveTo(titikSkala(0.5f, 0.27f).x, titikSkala(0.5f, 0.27f).y)
                cubicTo(
                    titikSkala(0.6f, 0.33f).x, titikSkala(0.6f, 0.33f).y,
                    titikSkala(0.66f, 0.34f).x, titikSkala(0.66f, 0.34f).y,
                    titikSkala(0.71f, 0.34f).x, titikSkala(0.71f, 0.34f).y,
                )
                lineTo(titikSkala(0.71f, 0.52f).x, titikSkala(0.71f, 0.52f).y)
                cubicTo(
                    titikSkala(0.71f, 0.66f).x, titikSkala(0.71f, 0.66f).y,
                    titikSkala(0.62f, 0.74f).x, titikSkala(0.62f, 0.74f).y,
                    titikSkala(0.5f, 0.79f).x, titikSkala(0.5f, 0.79f).y,
                )
                cubicTo(
                    titikSkala(0.38f, 0.74f).x, titikSkala(0.38f, 0.74f).y,
                    titikSkala(0.29f, 0.66f).x, titikSkala(0.29f, 0.66f).y,
                    titikSkala(0.29f, 0.52f).x, titikSkala(0.29f, 0.52f).y,
                )
                lineTo(titikSkala(0.29f, 0.34f).x, titikSkala(0.29f, 0.34f).y)
                cubicTo(
                    titikSkala(0.34f, 0.34f).x, titikSkala(0.34f, 0.34f).y,
                    titikSkala(0.4f, 0.33f).x, titikSkala(0.4f, 0.33f).y,
                    titikSkala(0.5f, 0.27f).x, titikSkala(0.5f, 0.27f).y,
                )
                close()
            }

            // gelombang denyut di belakang perisai
            if (masuk >= 1f) for (i in 0..2) {
                // Three waves are spaced a third of a cycle apart. At denyut = 0.5 they sit at p =
                // 0.5, 0.833 and 0.167; each grows from 0.25m to 0.47m in radius while fading from
                // alpha 0.28 to 0.
                val p = (denyut + i / 3f) % 1f
                drawCircle(
                    merah.copy(alpha = (1f - p) * 0.28f),
                    m * (0.25f + 0.22f * p), pusat, style = Stroke(m * 0.006f),
                )
            }

            // badan perisai berpop
            val pop = Pelandai.keluarBalik(Pelandai.potong(masuk, 0f, 0.45f))
            // The body grows from 85% to full size instead of from zero, so the outline stroke
            // being drawn beside it is always visible.
            withTransform({ scale(0.85f + 0.15f * pop, 0.85f + 0.15f * pop, pivot = pusat) }) {
                // The fill, the shadow and the highlight all fade in together through isi. The
                // highlight's stops at 0.5 and 0.501 give a hard edge at the vertical centre line,
                // so only the left half is lit.
                val isi = Pelandai.potong(masuk, 0.3f, 0.6f)
                // bayangan
                drawPath(perisai, Color.Black.copy(alpha = 0.08f * isi), style = Stroke(m * 0.03f))
                drawPath(
                    perisai,
                    Brush.verticalGradient(
                        listOf(Color(0xFFE53935), merah, Color(0xFF9E0000)), m * 0.27f, m * 0.79f,
                    ),
                    alpha = isi,
                )
                // kilau di separuh kiri
                drawPath(
                    perisai,
                    Brush.horizontalGradient(
                        0f to Color.White.copy(alpha = 0.16f),
                        0.5f to Color.White.copy(alpha = 0.16f),
                        0.501f to Color.Transparent,
                        startX = m * 0.29f, endX = m * 0.71f,
                    ),
                    alpha = isi,
                )
                // garis tepi perisai yang tergambar bertahap
                drawPath(
                    perisai.potongan(Pelandai.keluarKubik(Pelandai.potong(masuk, 0f, 0.45f))), merah,
                    style = Stroke(m * 0.012f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
                // gambar centang setelah badan mengendap
                val f = Pelandai.keluarKubik(Pelandai.potong(masuk, 0.55f, 0.85f))
                // The check begins at 0.55 of the entrance, while the outline window ends at 0.45,
                // so the check is drawn after the shield outline is complete.
                centang(titikSkala(0.5f, 0.53f), m * 0.17f, f, Color.White, m * 0.035f)
            }

            // simpul orbit: sidik jari, gembok, notifikasi
            ikon.forEachIndexed { i, (lukisan, warna) ->
                val f = Pelandai.keluarBalik(Pelandai.potong(masuk, 0.6f + i * 0.1f, 0.9f + i * 0.03f))
                if (f <= 0f) return@forEachIndexed
                // The -PI / 2 offset puts icon 0 straight above the centre when orbit is 0. The
                // icons are 120 degrees apart and all turn together.
                val sudut = ((orbit + i / 3f) * (2 * PI) - PI / 2).toFloat()
                val pos = pusat + Offset(cos(sudut), sin(sudut)) * (m * 0.38f)
                withTransform({ scale(f, f, pivot = pos) }) {
                    // The shadow circle is a little larger and 0.01m lower than the surface disc.
                    // A 14% wash of the icon's colour is painted over the disc.
                    drawCircle(Color.Black.copy(alpha = 0.07f), m * 0.072f, pos + Offset(0f, m * 0.01f))
                    drawCircle(permukaan, m * 0.07f, pos)
                    drawCircle(warna.copy(alpha = 0.14f), m * 0.07f, pos)
                    gambarPainter(lukisan, pos, Size(m * 0.075f, m * 0.075f), warna)
                }
            }

            // percik bintang berkerlip
            listOf(
                titikSkala(0.2f, 0.22f) to 0f,
                titikSkala(0.82f, 0.2f) to 0.33f,
                titikSkala(0.85f, 0.75f) to 0.66f,
                titikSkala(0.16f, 0.72f) to 0.5f,
            ).forEach { (pos, geser) ->
                val k = if (gerak) sin(((denyut + geser) % 1f) * PI).toFloat()
                else 0.6f
                // Stars grow only in the last 0.2 of the entrance. A zero radius skips both the
                // rotation and the path.
                val r = m * 0.022f * k * Pelandai.potong(masuk, 0.8f, 1f)
                if (r <= 0f) return@forEach
                // The tilt follows k, up to 45 degrees at the brightest moment.
                withTransform({ rotate(45f * k, pos) }) {
                    // Four quadratic curves, each with its control point at the centre, join the
                    // four tips to make a pinched four-pointed sparkle.
                    val bintang = Path().apply {
                        moveTo(pos.x, pos.y - r); quadraticTo(pos.x, pos.y, pos.x + r, pos.y)
                        quadraticTo(pos.x, pos.y, pos.x, pos.y + r)
                        quadraticTo(pos.x, pos.y, pos.x - r, pos.y); quadraticTo(pos.x, pos.y, pos.x, pos.y - r)
                        close()
                    }
                    drawPath(bintang, Color(0xFFFFB300))
                }
            }
        }
    }
}
