package id.valviren.co.core.designsystem

/** Fungsi pelandaian (easing) untuk animasi yang dihitung dari satu progres 0..1. */
object Pelandai {
    /** Posisi [x] di rentang [a]..[b], dipetakan ke 0..1 dan dijepit. */
    fun potong(x: Float, a: Float, b: Float): Float = ((x - a) / (b - a)).coerceIn(0f, 1f)

    /** Cepat di awal, melambat di akhir (kubik). */
    fun keluarKubik(x: Float): Float {
        val u = 1f - x
        return 1f - u * u * u
    }

    /** Seperti [keluarKubik] tetapi melewati 1 (sekitar 1,1) sebelum kembali: efek "pop". */
    fun keluarBalik(x: Float): Float {
        val c1 = 1.70158f
        val u = x - 1f
        return 1f + (c1 + 1f) * u * u * u + c1 * u * u
    }

    /** Lambat di awal dan akhir, cepat di tengah (kubik). */
    fun masukKeluarKubik(x: Float): Float =
        if (x < 0.5f) 4f * x * x * x else 1f - (-2f * x + 2f).let { it * it * it } / 2f
}
