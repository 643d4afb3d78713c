package id.valviren.co.core.designsystem

import androidx.compose.animation.core.CubicBezierEasing

/**
 * Kurva gerak sistem Valviren.
 */
object KurvaValviRen {
  /** Gerak tegas: cepat di awal, melambat panjang di akhir. */
  val Tegas: CubicBezierEasing = CubicBezierEasing(0.05f, 0.70f, 0.10f, 1.00f)

  /** Gerak morf: percepat dan perlambat simetris. */
  val Morf: CubicBezierEasing = CubicBezierEasing(0.65f, 0.00f, 0.35f, 1.00f)

  /** Gerak keluar: lambat di awal, cepat di akhir. */
  val Keluar: CubicBezierEasing = CubicBezierEasing(0.30f, 0.00f, 0.80f, 0.15f)
}
