/*
 * STAND-IN: pengganti mesin PDF Android (PdfDocument menulis, PdfRenderer membaca) untuk Robolectric,
 * yang tidak membawa pustaka native-nya. Bukan mesin sebenarnya: teks yang digambar di kanvas
 * halaman ditulis sebagai PDF sederhana yang sah (Helvetica, tanpa garis dan warna); pembaca
 * menghitung halaman dan ukurannya dari berkas itu, dan render tidak menggambar apa-apa.
 *
 * Pakai di kelas uji: `@Config(shadows = [PdfDocumentTiruan::class, PdfProcessorTiruan::class])`.
 */
package id.valviren.stub

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Kanvas halaman yang mencatat setiap teks dan letaknya. */
class KanvasRekam : Canvas() {
    val teks = mutableListOf<Triple<Float, Float, String>>()

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        teks += Triple(x, y, text)
    }
}

@Implements(PdfDocument::class)
class PdfDocumentTiruan {
    private val halaman = mutableListOf<PdfDocument.Page>()

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(KanvasRekam(), info)

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        halaman += page
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        val pdf = StringBuilder("%PDF-1.4\n")
        val letak = mutableListOf<Int>()
        fun objek(isi: String) {
            letak += pdf.length
            pdf.append("${letak.size} 0 obj\n$isi\nendobj\n")
        }
        // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content per page.
        objek("<< /Type /Catalog /Pages 2 0 R >>")
        objek("<< /Type /Pages /Kids [${halaman.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${halaman.size} >>")
        objek("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        halaman.forEachIndexed { i, h ->
            val tinggi = h.info.pageHeight
            objek(
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${h.info.pageWidth} $tinggi] " +
                    "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>",
            )
            // PDF's origin is bottom-left, the canvas's top-left.
            val isi = (h.canvas as KanvasRekam).teks.joinToString("\n") { (x, y, t) ->
                "BT /F1 9 Tf $x ${tinggi - y} Td (${t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
            }
            objek("<< /Length ${isi.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$isi\nendstream")
        }
        val xref = pdf.length
        pdf.append("xref\n0 ${letak.size + 1}\n0000000000 65535 f \n")
        letak.forEach { pdf.append(String.format("%010d 00000 n \n", it)) }
        pdf.append("trailer\n<< /Size ${letak.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // Characters outside Latin-1 become '?', as a font without them would show nothing.
        out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
    }

    @Implementation
    protected fun close() = Unit
}

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class PdfProcessorTiruan {
    private var ukuran: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__() = Unit

    @Implementation
    protected fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        // The stream is not closed: that would close the caller's descriptor.
        val isi = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!isi.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        ukuran = Regex("/Type /Page /Parent \\d+ 0 R /MediaBox \\[0 0 (\\d+) (\\d+)]").findAll(isi)
            .map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }.toList()
    }

    @Implementation protected fun getNumPages(): Int = ukuran.size
    @Implementation protected fun getPageWidth(i: Int): Int = ukuran[i].first
    @Implementation protected fun getPageHeight(i: Int): Int = ukuran[i].second
    @Implementation protected fun retainPage(i: Int) = Unit
    @Implementation protected fun releasePage(i: Int) = Unit
    @Implementation protected fun renderPage(i: Int, b: Bitmap, r: Rect?, m: Matrix?, p: RenderParams, f: Boolean) = Unit
    @Implementation protected fun ensurePdfDestroyed() = Unit
}
