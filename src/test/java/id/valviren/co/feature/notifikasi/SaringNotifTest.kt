/*
 * Checks saringNotif on five notifications of mixed types and read states, so each filter's
 * selection is fixed item by item.
 */
package id.valviren.co.feature.notifikasi

import id.valviren.co.core.network.dto.NotifikasiDto
import org.junit.Assert.assertEquals
import org.junit.Test

class SaringNotifTest {
    @Test
    fun saringanMengikutiKelompokJenisDanStatusBaca() {
        val items = listOf(
            NotifikasiDto("a", "transfer_dibayar", readAt = "2026-06-10T10:00:00Z"),
            NotifikasiDto("b", "transfer_dibuat"),
            NotifikasiDto("c", "ticket_replied"),
            NotifikasiDto("d", "pengumuman", readAt = "2026-06-10T10:00:00Z"),
            NotifikasiDto("e", null),
        )
        fun uuid(s: Saring) = saringNotif(items, s).map { it.uuid }
        assertEquals(listOf("a", "b", "c", "d", "e"), uuid(Saring.SEMUA))
        // BELUM keeps every item without readAt, whatever its type, including the one with a null
        // type.
        assertEquals(listOf("b", "c", "e"), uuid(Saring.BELUM))
        // Only the transfer_ types count as TRANSFER; the null type shows only under SEMUA and
        // BELUM.
        assertEquals(listOf("a", "b"), uuid(Saring.TRANSFER))
        assertEquals(listOf("c"), uuid(Saring.PENGADUAN))
        assertEquals(listOf("d"), uuid(Saring.PENGUMUMAN))
    }
}
