/*
 * Tests uraiStatusLayanan, which reads the status page's HTML into a title, check time, mode,
 * components with levels, service hours, continuity notes and incident history. The fixture has
 * each part: a heading card with chips and a component list, a dl with id jam-layanan, and lists
 * under the ids kelangsungan and riwayat. The second test shows that a page with no service hours
 * gives null.
 */
package id.valviren.co.core.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UraiStatusLayananTest {

    /**
     * &middot; is replaced in Kotlin before parsing, so the parser receives a literal middle dot,
     * which separates an incident's time from its type.
     */
    private val halaman = """
        <main>
        <section class="card-hc">
          <h2>Sebagian layanan terganggu</h2>
          <p>Diperiksa 17 Jul 2025 06.30 WIB</p>
          <span class="chip chip-info">Produksi</span>
          <ul>
            <li><span class="block">API transfer</span><span class="block">Batch &amp;amp; pendanaan, ukuran &amp;lt;= 1.000 baris</span>
                <span class="chip chip-success">Normal</span></li>
            <li><span class="block">Webhook</span><span class="chip chip-warning">Lambat</span></li>
            <li>Tanpa chip</li>
          </ul>
        </section>
        <section class="card-hc">
          <h3>Jam layanan</h3>
          <dl id="jam-layanan"><dt>Transfer</dt><dd>24 jam</dd><dt>Dukungan</dt><dd>Senin&ndash;Jumat 08.00&ndash;17.00</dd></dl>
        </section>
        <section class="card-hc" id="kelangsungan"><ul><li>Dana tetap aman</li><li> </li></ul></section>
        <section class="card-hc" id="riwayat"><ul>
          <li><p>16 Jul 2025 10.00 &middot; Gangguan</p><p>Webhook tertunda</p></li>
          <li><p>15 Jul 2025</p><p>Pemeliharaan terjadwal basis data</p></li>
        </ul></section>
        </main>
    """.replace("&middot;", "\u00b7")

    @Test
    fun halamanStatusDiuraiMenjadiKomponenJamKelangsunganDanRiwayat() {
        val s = uraiStatusLayanan(halaman)!!
        assertEquals("Sebagian layanan terganggu", s.judul)
        assertEquals("Diperiksa 17 Jul 2025 06.30 WIB", s.diperiksa)
        // The chip-info chip in the heading card supplies the mode.
        assertEquals("Produksi", s.mode)
        // An item without a chip is dropped; the level comes from the chip.
        assertEquals(
            listOf(
                // "&amp;" is decoded last: an escaped entity stays as text, decoded once.
                KomponenLayanan("API transfer", "Batch &amp; pendanaan, ukuran &lt;= 1.000 baris", "Normal", Tingkat.NORMAL),
                KomponenLayanan("Webhook", null, "Lambat", Tingkat.TERGANGGU),
            ),
            s.komponen,
        )
        // One warning chip among the components makes the page level TERGANGGU, even though the
        // other component is Normal.
        assertEquals(Tingkat.TERGANGGU, s.tingkat)
        // &ndash; is decoded to an en dash inside the dd text.
        assertEquals(listOf(JamLayanan("Transfer", "24 jam"), JamLayanan("Dukungan", "Senin\u2013Jumat 08.00\u201317.00")), s.jam)
        // The blank list item is dropped.
        assertEquals(listOf("Dana tetap aman"), s.kelangsungan)
        // Text before the middle dot is the time and the text after it is the type; an item
        // without a dot keeps its whole first paragraph as the time, and its expected type matches
        // the first word of its body.
        assertEquals(
            listOf(
                Kejadian("16 Jul 2025 10.00", "Gangguan", "Webhook tertunda", false),
                Kejadian("15 Jul 2025", "Pemeliharaan", "Pemeliharaan terjadwal basis data", true),
            ),
            s.riwayat,
        )
    }

    @Test
    fun halamanTanpaJamLayananBukanHalamanStatus() {
        assertNull(uraiStatusLayanan("<main><section class=\"card-hc\"><h2>Masuk</h2></section></main>"))
    }
}
