/*
 * Drives the app through its welcome, sign-in and main screens against the fake server, and dumps
 * each screen to disk for a person to read. The class hooks start and stop the shared test app
 * once for the class. The compose rule launches MainActivity, and lihat calls simpan after each
 * step has settled. simpan walks the semantics tree through tulis to build the text file, then
 * draws the window into a PNG.
 */
package id.valviren.co

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Bukan uji: menjalankan aplikasi melawan server tiruan dan memperlihatkan layarnya. Namanya tidak
 * berakhiran Test, jadi `mvn test` biasa tidak menjalankannya; dijalankan dengan:
 *
 *     mvn -B test -Dtest=LihatLayar
 *
 * Tiap langkah (sambutan, masuk, kerangka utama) menulis `target/layar/NN-nama.txt` (teks di layar)
 * dan `NN-nama.png` (tangkapan layar), dan mencetak teksnya.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LihatLayar {
    companion object {
        @JvmStatic @BeforeClass fun mulai() {
            AplikasiUji.mulai()
        }
        @JvmStatic @AfterClass fun henti() {
            AplikasiUji.henti()
        }
    }

    /**
     * Launches MainActivity before each test, laid out at the 411 by 891 dp screen set by the
     * Config qualifiers above.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Created when the test instance is built; mkdirs does nothing if the folder exists, and files
     * of the same name are overwritten on each run.
     */
    private val keluaran = File("target/layar").apply { mkdirs() }

    @Test
    fun lihat() {
        val email = AplikasiUji.emailBaru()
        // The merchant must exist on the server before the sign-in step types its email.
        AplikasiUji.server.tambahMerchant(email, AplikasiUji.SANDI, namaUsaha = "Toko Contoh")
        compose.tungguTeks("Lewati")
        simpan("01-sambutan")
        compose.onNodeWithText("Lewati").performClick()
        // The captcha question shows that the sign-in screen has loaded its challenge, not only
        // its fields.
        compose.tungguTeks("Berapa hasil penjumlahan", sebagian = true)
        simpan("02-masuk")
        compose.masukLewatLayar(email)
        compose.waitForIdle()
        simpan("03-utama")
    }

    private fun simpan(nama: String) {
        compose.waitForIdle()
        // Every root is walked, since popups and dialogs sit under their own root; the unmerged
        // tree keeps each text as its own line.
        val teks = buildList {
            compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { tulis(it, this) }
        }.joinToString("\n")
        File(keluaran, "$nama.txt").writeText(teks + "\n")
        val v = compose.activity.window.decorView
        // The bitmap takes the decor view's current size, so the screen must already be laid out,
        // which the waitForIdle above ensures.
        val gambar = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        // Drawing a view has to happen on the UI thread; NATIVE graphics mode lets Robolectric
        // render real pixels into the bitmap.
        compose.runOnUiThread { v.draw(Canvas(gambar)) }
        File(keluaran, "$nama.png").outputStream().use { gambar.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("==== $nama (target/layar/$nama.png)\n$teks")
    }

    // Texts, field contents [..] and icon descriptions (..) in drawing order.
    private fun tulis(n: SemanticsNode, ke: MutableList<String>) {
        // A node may carry several texts, one editable text and several descriptions, written in
        // that order before its children, depth first, so a parent's text comes before what is
        // inside it.
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { ke += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { ke += "[${it.text}]" }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { ke += "($it)" }
        n.children.forEach { tulis(it, ke) }
    }
}
