package id.valviren.co.feature.pengaduan

import org.junit.Assert.assertEquals
import org.junit.Test

class GalatAjukanTest {

    @Test
    fun panjangSubjekDanPesanDihitungSesudahTrim() {
        assertEquals(Pair(null, null), galatAjukan("Dana masuk", "Dana belum diterima."))
        // Spaces around the text don't count, as kirim sends the trimmed text.
        assertEquals(
            Pair("Subjek 5–150 karakter.", "Pesan 10–5000 karakter."),
            galatAjukan("  Dana  ", "   pendek   "),
        )
        assertEquals(Pair("Subjek 5–150 karakter.", "Pesan 10–5000 karakter."), galatAjukan("x".repeat(151), "x".repeat(5001)))
    }
}
