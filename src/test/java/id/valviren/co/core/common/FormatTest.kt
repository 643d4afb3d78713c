/*
 * Pins the display format of rupiah amounts and server timestamps.
 */
package id.valviren.co.core.common

import org.junit.Assert.assertEquals
import org.junit.Test

/** Nominal dan waktu seperti yang ditampilkan di ringkasan batch dan bukti transfer. */
class FormatTest {
    @Test
    fun `rupiah memakai titik ribuan dalam kedua bentuk`() {
        assertEquals("Rp 150.000", rupiah(150_000))
        assertEquals("Rp 0", rupiah(0))
        // The Long extension and the Int function agree on dot grouping, so 1234567 becomes
        // 1.234.567.
        assertEquals("Rp 1.234.567", 1_234_567L.rupiah())
    }

    @Test
    fun `waktu server ditampilkan dalam WIB`() {
        assertEquals("17 Jul 2025 06.30 WIB", waktuWib("2025-07-16T23:30:00Z"))
        // A UTC time and the same instant written with +07:00 give one text, so the offset is
        // converted, not dropped; 23:30 UTC becomes 06.30 on the following day.
        assertEquals("17 Jul 2025 06.30 WIB", waktuWib("2025-07-17T06:30:00+07:00"))
        assertEquals("—", waktuWib(null))
    }
}
