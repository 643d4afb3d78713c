/*
 * Unit-tests the home screen's pure helpers with a fixed clock kini and hand-built DTOs; no UI or
 * server is involved.
 */
package id.valviren.co.feature.beranda

import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.InstruksiDana
import id.valviren.co.core.network.dto.JumlahStatus
import id.valviren.co.core.network.dto.RingkasanResp
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LogikaBerandaTest {
    /**
     * Fixed clock at 10:00 in UTC+7 that every deadline case below is measured from.
     */
    private val kini = OffsetDateTime.parse("2026-06-10T10:00:00+07:00")
    private fun batch(id: String, batas: String?) = BatchDetail(id, instruksiDana = InstruksiDana(batasAt = batas))

    @Test
    fun perluDanaMemilihBatasTerdekatDanMenghitungMundur() {
        // tanpa has no deadline and is passed over. Of jauh (24 h ahead) and dekat (2 h 30 m
        // ahead), the nearer one wins, and an empty list gives null.
        val daftar = listOf(batch("tanpa", null), batch("jauh", "2026-06-11T10:00:00+07:00"), batch("dekat", "2026-06-10T12:30:00+07:00"))
        assertEquals("dekat", pilihPerluDana(daftar)?.id)
        assertNull(pilihPerluDana(emptyList()))

        // 12:30 against 10:00 gives 2 j 30 m; 10:12:30 gives 12 m, dropping the 30 s; a deadline
        // already past gives null.
        assertEquals("2 j 30 m", sisaWaktu("2026-06-10T12:30:00+07:00", kini))
        assertEquals("12 m", sisaWaktu("2026-06-10T10:12:30+07:00", kini))
        assertNull(sisaWaktu("2026-06-10T09:00:00+07:00", kini))
        // 12:59 is 2 h 59 m away and counts as urgent; 13:00 is exactly 3 h away and does not.
        assertTrue(mendesak("2026-06-10T12:59:00+07:00", kini))
        assertFalse(mendesak("2026-06-10T13:00:00+07:00", kini))
    }

    @Test
    fun tahapMenjumlahkanStatusDanMerchantBaruHanyaBilaKosong() {
        val r = RingkasanResp(perStatus = mapOf("diajukan" to JumlahStatus(2), "ditinjau" to JumlahStatus(1), "dana_diterima" to JumlahStatus(3), "dibayar" to JumlahStatus(4)))
        // diajukan 2 and ditinjau 1 add up to 3 in the first stage, the second stage has nothing,
        // then 3 and 4 follow in the map's order.
        assertEquals(listOf(3, 0, 3, 4), jumlahTahap(r).values.toList())
        // merchantBaru is true only for an empty summary; a summary with counts, or a null one,
        // gives false.
        assertFalse(merchantBaru(r, emptyList()))
        assertTrue(merchantBaru(RingkasanResp(), emptyList()))
        assertFalse(merchantBaru(null, emptyList()))
    }

    @Test
    fun tiketMenungguTanggapanKlien() {
        // Both pending_user and the upper-case MENUNGGU_MERCHANT count as waiting on the client;
        // menunggu_petugas and open do not.
        assertTrue(menungguTanggapanKlien("pending_user"))
        assertTrue(menungguTanggapanKlien("MENUNGGU_MERCHANT"))
        assertFalse(menungguTanggapanKlien("menunggu_petugas"))
        assertFalse(menungguTanggapanKlien("open"))
    }

    @Test
    fun labelDiperbaruiMenurutSelisih() {
        val t = 1_000_000_000L
        assertNull(labelDiperbarui(null, t))
        // A time 5 s in the future still reads baru saja, and 150 minutes ago reads 2 jam, so
        // hours are rounded down.
        assertEquals("Diperbarui baru saja", labelDiperbarui(t + 5_000, t))
        assertEquals("Diperbarui 5 menit lalu", labelDiperbarui(t - 5 * 60_000, t))
        assertEquals("Diperbarui 2 jam lalu", labelDiperbarui(t - 150 * 60_000, t))
    }
}
