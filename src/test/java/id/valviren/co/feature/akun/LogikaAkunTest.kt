/*
 * Unit tests for pure account helpers that need no Android: mapping an activity-log JSON row to
 * Aktivitas, deciding whether the warning hint shows, reading a 2FA setup reply, scoring password
 * strength, and validating KYC fields. Each input is built from a JSON string with obj.
 */
package id.valviren.co.feature.akun

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Aturan murni yang dipakai layar akun: log aktivitas, saran, 2FA, kekuatan sandi, isian KYC. */
class LogikaAkunTest {
    private fun obj(s: String) = Json.parseToJsonElement(s).jsonObject

    @Test
    fun barisLogMenjadiAktivitasDenganJudulKategoriDanPerangkat() {
        val gagal = keAktivitas(
            obj(
                """{"id":"7","action":"auth.login_failed","created_at":"2026-07-17T01:00:00Z",
                "user_agent":"ValviRen-Android/1.2 (Pixel 7; Android 14)","detail":{"alasan":"Kata sandi salah"}}""",
            ),
        )
        assertEquals(7L, gagal.id)
        assertEquals("Percobaan masuk gagal", gagal.judul)
        assertEquals(KategoriAktivitas.PERINGATAN, gagal.kategori)
        // The device name comes from inside the parentheses of the user agent, before the
        // semicolon.
        assertEquals("Pixel 7", gagal.perangkat)
        // Each detail entry becomes a "Key: value" line with the key capitalised.
        assertEquals(listOf("Alasan: Kata sandi salah"), gagal.keterangan)
        // Unlisted codes get a readable title and a category from their prefix.
        val lain = keAktivitas(obj("""{"action":"auth.otp_failed"}"""))
        assertEquals("Auth otp failed", lain.judul)
        assertEquals(KategoriAktivitas.PERINGATAN, lain.kategori)
        // A row with no id gives a null id.
        assertNull(lain.id)
    }

    @Test
    fun saranKembaliHanyaBilaAdaPeringatanBaru() {
        fun peringatan(id: Long) = Aktivitas(id, "auth.login_failed", "x", KategoriAktivitas.PERINGATAN, null, null, null, emptyList())
        // The hint shows when a warning newer than the stored id exists. With stored id 7, a list
        // holding only 7 hides it, and adding 9 shows it again.
        assertTrue(tampilkanSaran(-1L, emptyList()))
        assertFalse(tampilkanSaran(7L, listOf(peringatan(7))))
        assertTrue(tampilkanSaran(7L, listOf(peringatan(7), peringatan(9))))
        assertEquals(9L, idPeringatanTerbaru(listOf(peringatan(9), peringatan(7))))
    }

    @Test
    fun rahasia2faDariKolomAtauDariUri() {
        val dariUri = bacaSetup2fa(obj("""{"otpauth_url":"otpauth://totp/V:a?secret=JBSWY3DPEHPK3PXP&issuer=V"}"""))
        assertEquals("JBSWY3DPEHPK3PXP", dariUri.rahasia)
        // The secret is split into groups of four for display.
        assertEquals("JBSW Y3DP EHPK 3PXP", kelompokkanRahasia(dariUri.rahasia!!))
        // A URI that is not otpauth is dropped; the secret field still counts.
        val kolom = bacaSetup2fa(obj("""{"secret":"ABCD","url":"https://x.example"}"""))
        assertEquals(Setup2fa("ABCD", null), kolom)
    }

    @Test
    fun kekuatanSandiDanValidasiKyc() {
        // Sample scores: 8 lowercase letters and digits give 0, 14 lowercase letters give 2, and
        // mixed case with a digit and a symbol gives 3.
        assertEquals(0, kekuatanSandi("abc12345"))
        assertEquals(2, kekuatanSandi("abcdefghijklmn"))
        assertEquals(3, kekuatanSandi("Abcdefgh1!"))
        val g = validasiKyc(IsianKyc(namaLengkap = "Bu", nik = "3201-2345-6789-012"))
        // The NIK message counts digits only and ignores dashes, so it reports 15 of 16.
        assertEquals("NIK harus 16 digit (15/16)", g["nik"])
        assertEquals("Nama terlalu pendek", g["nama_lengkap"])
        assertEquals("Wajib diisi", g["alamat"])
    }
}
