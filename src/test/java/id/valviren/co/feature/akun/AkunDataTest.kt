/*
 * Drives MainActivity through the account screens with Compose test APIs under Robolectric.
 * AplikasiUji.mulai runs once before the class and henti once after it. Rule order matters: the
 * AplikasiUji.masuk rule (order 0) is applied before the compose rule (order 1) launches the
 * activity, so the account is in place when the screen starts. Each test opens a menu row with
 * bukaMenuAkun, acts through isi, tekan and tungguTeks, and checks the outcome as it is shown on
 * screen. The fixed screen size in @Config keeps layout and scrolling the same on every run.
 */
package id.valviren.co.feature.akun

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import id.valviren.co.AplikasiUji
import id.valviren.co.MainActivity
import id.valviren.co.ada
import id.valviren.co.isi
import id.valviren.co.tekan
import id.valviren.co.tungguTeks
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt

/** Data akun: profil, aktivitas, verifikasi, pengaturan aplikasi, hapus akun. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AkunDataTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule(order = 0) val akun = AplikasiUji.masuk()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun profilDitolakBilaEmailTakSahLaluDisimpanDanTampil() {
        compose.bukaMenuAkun("Profil bisnis")
        compose.tungguTeks("Email bisnis")
        // The prefilled email is cleared before the invalid one is typed.
        compose.onNodeWithText("Email bisnis").performTextClearance()
        compose.isi("Email bisnis", "bukan-email")
        compose.tungguTeks("Format email tidak sah")
        // With an invalid email, the save button must be disabled as well as showing the error.
        compose.onNode(hasText("Simpan perubahan") and hasClickAction()).assertIsNotEnabled()

        compose.onNodeWithText("Email bisnis").performTextClearance()
        compose.isi("Email bisnis", "halo@toko-baru.example")
        compose.onNodeWithText("Nama usaha").performTextClearance()
        compose.isi("Nama usaha", "Toko Baru Jaya")
        compose.tekan("Simpan perubahan")
        compose.tungguTeks("Profil bisnis disimpan")
        compose.onNodeWithContentDescription("Kembali").performClick()
        // Back on the account tab, the new business name shows that the saved profile reached the
        // screen.
        compose.tungguTeks("Toko Baru Jaya")
    }

    @Test
    fun aktivitasMenampilkanMasukDisaringDanSaranDitutup() {
        compose.bukaMenuAkun("Aktivitas akun")
        compose.tungguTeks("Masuk ke akun")
        compose.tungguTeks("Hari ini")
        // Filtering by the warning category leaves no entries, because only a sign-in is logged.
        compose.tekan("Peringatan")
        compose.tungguTeks("Tidak ada aktivitas kategori ini", sebagian = true)
        compose.onNodeWithContentDescription("Tutup").performClick()
        // Closing the hint removes its text. waitUntil polls for up to 10 s.
        compose.waitUntil(10_000) { !compose.ada("Ada yang tidak Anda kenali?") }
    }

    @Test
    fun dataDiriKycSampaiKeServer() {
        compose.bukaMenuAkun("Verifikasi")
        compose.tungguTeks("Isi Data Diri")
        compose.tekan("Isi Data Diri")
        compose.isi("Nama lengkap", "Budi Santoso")
        compose.isi("NIK", "3201234567890001")
        // The calendar opens on January 1990; the 15th is picked.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasAnyChild(hasText("Tanggal lahir"))), useUnmergedTree = true)
            .performScrollTo().performClick()
        // The day is found by a clickable node whose text contains the full date, and then
        // confirmed with Pilih.
        compose.onNode(hasText("15 Januari 1990", substring = true) and hasClickAction()).performClick()
        compose.onNodeWithText("Pilih").performClick()
        compose.isi("Tempat lahir", "Bandung")
        compose.isi("Alamat", "Jl. Merdeka 1")
        compose.isi("Kota/kabupaten", "Bandung")
        compose.isi("Provinsi", "Jawa Barat")
        compose.isi("Pekerjaan", "Wiraswasta")
        compose.tekan("Sumber dana")
        compose.onNodeWithText("Hasil usaha").performClick()
        compose.tekan("Kirim")
        // Two signs of success: the confirmation message, then the pending status on the
        // verification screen.
        compose.tungguTeks("Data identitas terkirim dan menunggu verifikasi petugas.")
        compose.tungguTeks("Menunggu verifikasi petugas")
    }

    @Test
    fun berkasUsahaDilengkapiDanBentuknyaTampilDenganLabel() {
        compose.bukaMenuAkun("Verifikasi")
        compose.tungguTeks("Lengkapi berkas usaha")
        compose.tekan("Lengkapi berkas usaha")
        compose.tekan("Bentuk usaha *")
        // PT is picked from the business-form list that the field above opened.
        compose.onNodeWithText("PT").performClick()
        compose.isi("Kategori usaha *", "Retail")
        compose.isi("Nama penanggung jawab *", "Budi Santoso")
        compose.isi("Telepon penanggung jawab *", "+62 812 3456 7890")
        compose.tekan("Kirim")
        compose.tungguTeks("Berkas usaha tersimpan.")
        // The saved code is shown under the same label the form offered.
        compose.tungguTeks("PT")
        compose.tungguTeks("Retail")
    }

    @Test
    fun dokumenDiunggahDariBerkasLaluDitarik() {
        compose.bukaMenuAkun("Verifikasi")
        compose.tungguTeks("KTP pemilik")
        // A file is written in the app cache so it can be returned as the picker's result.
        val berkas = File(compose.activity.cacheDir, "ktp.jpg").apply {
            writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()) + ByteArray(64))
        }
        // The first clickable Berkas node belongs to the first document row. Scrolling to it
        // brings it on screen before the click.
        compose.onAllNodes(hasText("Berkas") and hasClickAction())[0].performScrollTo().performClick()
        // Robolectric records the activity started for a result. Sending back RESULT_OK with the
        // file's URI completes the pick without a real picker.
        val diminta = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(diminta.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(berkas)))
        compose.tungguTeks("Dokumen terunggah dan menunggu pemeriksaan petugas.")
        // The snackbar covers the bottom rows until it goes.
        compose.waitUntil(10_000) { !compose.ada("Dokumen terunggah", sebagian = true) }

        compose.tekan("Tarik")
        compose.tungguTeks("Tarik berkas?")
        // While the dialog is open there are several clickable Tarik nodes. The last one is taken
        // as the dialog's confirm button.
        compose.onAllNodes(hasText("Tarik") and hasClickAction()).onLast().performClick()
        compose.tungguTeks("Dokumen ditarik")
        // Once the document is withdrawn, no Tarik text remains on screen.
        compose.waitUntil(10_000) { !compose.ada("Tarik") }
    }

    @Test
    fun temaGelapTetapSetelahActivityDibuatUlang() {
        compose.bukaMenuAkun("Pengaturan aplikasi")
        compose.tekan("Gelap")
        // Recreating the activity checks that the dark theme choice is stored and not only held in
        // screen state.
        compose.activityRule.scenario.recreate()
        compose.tungguTeks("Gelap")
        compose.onNode(hasText("Gelap") and hasClickAction()).assertIsSelected()
    }

    @Test
    fun permintaanHapusAkunDiajukanDanStatusnyaTampil() {
        compose.bukaMenuAkun("Hapus akun")
        // tidak_ada is the status shown before any deletion request exists.
        compose.tungguTeks("tidak_ada")
        compose.isi("Sandi", AplikasiUji.SANDI)
        compose.isi("Alasan (opsional)", "Usaha tutup")
        compose.tekan("Ajukan hapus akun")
        // The request needs biometric confirmation. The test waits for Robolectric's prompt and
        // approves it.
        compose.waitUntil(10_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        compose.tungguTeks("Permintaan hapus akun diterima", sebagian = true)
        compose.tungguTeks("diajukan")
        // The old status must be gone once the request is filed.
        assertFalse(compose.ada("tidak_ada"))
    }
}
