/*
 * Tests the lenient JSON readers, which try keys in order and skip values that are blank or of the
 * wrong type.
 */
package id.valviren.co.core.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Pembacaan JSON longgar: kunci cadangan, nilai kosong dilewati, daftar di bawah kunci mana pun. */
class JsonLonggarTest {
    private val o = Json.parseToJsonElement(
        """{"nama":" ","name":"Budi","id":12.5,"cred_id":7,"aktif":"ya","enabled":true,"data":[{"a":1},2]}""",
    ).jsonObject

    @Test
    fun kunciCadanganDipakaiBilaYangAwalKosongAtauBukanJenisnya() {
        // nama is a blank string, so name is used. Likewise id 12.5 is not whole, so cred_id 7 is
        // read, and "ya" is not a boolean, so enabled wins.
        assertEquals("Budi", o.teks("nama", "name"))
        assertEquals(7L, o.angka("id", "cred_id"))
        assertEquals(true, o.boolean("aktif", "enabled"))
        assertNull(teks(o, "tidak_ada"))
    }

    @Test
    fun daftarObjekDariArrayAtauKunci() {
        // There is no items key, yet the array under data is found; its number 2 is skipped,
        // leaving one object.
        assertEquals(1, daftarObjek(o, "items").size)
        assertEquals(1, Json.parseToJsonElement("""[{"a":1},"x"]""").daftarObjek().size)
        assertEquals(0, null.daftarObjek("items").size)
    }
}
