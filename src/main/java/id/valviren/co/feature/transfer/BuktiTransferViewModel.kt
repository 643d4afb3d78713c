/*
 * Builds a transfer-proof PDF for one batch and exposes it for preview and saving. On creation,
 * and on every later call to buat, it loads the batch detail and rejects any batch not in DIBAYAR
 * status. It then writes the PDF into a cache folder and opens a PdfRenderer over it, publishing
 * the file, page count or error through ui. halaman renders pages on demand, and kunci serialises
 * it against swapping renderer and fd. The two save methods copy the cached file to Downloads or
 * to a given Uri and report the outcome in pesan.
 */
package id.valviren.co.feature.transfer

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.StatusBatch
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class BuktiTransferViewModel @Inject constructor(
    private val repo: RepositoriTransfer,
    @ApplicationContext private val ctx: Context,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The "id" entry must be in the saved state, or checkNotNull throws IllegalStateException
     * while the ViewModel is being constructed.
     */
    val id: String = checkNotNull(handle["id"])

    private val _ui = MutableStateFlow(BuktiUi())
    val ui: StateFlow<BuktiUi> = _ui.asStateFlow()

    // Renderer dan deskriptor berkasnya ditutup bersama di [tutupRenderer].
    private var fd: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    /**
     * Held both while renderer and fd are replaced in buat and while a page is open in halaman.
     */
    private val kunci = Mutex()
    // The running generation; a retry cancels it and waits for its file work to end.
    private var pembuatan: Job? = null

    init {
        // Generation starts as soon as the ViewModel is created.
        buat()
    }

    /** Mengosongkan pesan. */
    fun pesanTerbaca() {
        // Only pesan is cleared; galat stays as it is.
        _ui.update { it.copy(pesan = null) }
    }

    fun buat() = viewModelScope.launch {
        pembuatan.also { pembuatan = coroutineContext.job }?.cancelAndJoin()
        // Resets the whole state to its defaults, so a retry drops any earlier error, file and
        // page count before loading.
        _ui.update { BuktiUi() }
        when (val hasil = repo.detail(id)) {
            is Hasil.Gagal -> _ui.update { it.copy(galat = hasil.galat.pesan) }
            is Hasil.Ok -> {
                val b = hasil.data
                // A batch in any other status ends here with an error, and no file is written.
                if (b.statusEnum != StatusBatch.DIBAYAR) {
                    _ui.update {
                        it.copy(
                            galat = "Bukti transfer hanya tersedia untuk batch berstatus Dibayar.",
                        )
                    }
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    runCatching {
                        // The bukti folder is meant to hold only the current proof, and mkdirs
                        // causes no harm when the folder already exists.
                        val dir = File(ctx.cacheDir, "bukti").apply { mkdirs() }
                        // Hapus berkas bukti lama sebelum menulis yang baru.
                        dir.listFiles()?.forEach { it.delete() }
                        // The name comes from namaBerkas, which uses the first eight characters of
                        // the batch id.
                        val berkas = File(dir, namaBerkas(b.id))
                        PembuatBuktiPdf.tulis(b, berkas)

                        // The old renderer is closed and the new one opened under the lock, so
                        // halaman never renders from a renderer that is being closed.
                        val jumlah = kunci.withLock {
                            tutupRenderer()
                            val f = ParcelFileDescriptor.open(berkas, ParcelFileDescriptor.MODE_READ_ONLY)
                            fd = f
                            PdfRenderer(f).also { renderer = it }.pageCount
                        }
                        // The pair of file and page count is the runCatching result, and any
                        // exception from writing or opening the file goes to onFailure instead.
                        berkas to jumlah
                    }
                }.onSuccess { (berkas, halaman) ->
                    _ui.update { it.copy(berkas = berkas, jumlahHalaman = halaman) }
                }.onFailure { e ->
                    _ui.update { it.copy(galat = "Gagal membuat PDF: ${e.message ?: e.javaClass.simpleName}") }
                }
            }
        }
    }

    /**
     * Merender satu halaman ke bitmap selebar [lebarPx].
     *
     * [PdfRenderer] hanya membolehkan satu halaman terbuka pada satu waktu, jadi render
     * diserialkan lewat [kunci]. Mengembalikan null bila belum ada renderer.
     */
    suspend fun halaman(i: Int, lebarPx: Int): Bitmap? = withContext(Dispatchers.IO) {
        kunci.withLock {
            val r = renderer ?: return@withContext null
            r.openPage(i).use { hal ->
                val tinggiPx = (lebarPx.toFloat() * hal.height / hal.width).toInt()
                Bitmap.createBitmap(lebarPx, tinggiPx, Bitmap.Config.ARGB_8888).apply {
                    // Filling with white comes first, because render paints only the page content
                    // and any untouched pixels would stay transparent.
                    eraseColor(Color.WHITE)
                    hal.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }

    /**
     * Menyalin berkas ke `Download/ValviRen/` lewat MediaStore (`IS_PENDING`). Di bawah
     * Android 10 penyimpanan gagal.
     */
    fun simpanKeUnduhan() = viewModelScope.launch {
        // If no file exists yet, because generation is still running or has failed, nothing is
        // saved and no message is shown.
        val berkas = _ui.value.berkas ?: return@launch
        val hasil = withContext(Dispatchers.IO) {
            runCatching {
                // The version check runs inside runCatching, so older devices get the generic
                // failure message.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) error("butuh Android 10")
                val nilai = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, berkas.name)
                    put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
                    put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/ValviRen")
                    // A pending entry stays hidden from other apps until IS_PENDING is set back to
                    // 0 once the copy is done.
                    put(MediaStore.Downloads.IS_PENDING, 1)
                }
                val penyimpan = ctx.contentResolver
                val dest = penyimpan.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, nilai)
                    ?: error("MediaStore menolak")
                // A failed copy deletes the pending entry, so no hidden orphan stays in Downloads.
                try {
                    penyimpan.openOutputStream(dest)!!.use { out ->
                        berkas.inputStream().use { it.copyTo(out) }
                    }
                } catch (e: Exception) {
                    penyimpan.delete(dest, null, null)
                    throw e
                }
                penyimpan.update(dest, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
            }.isSuccess
        }
        _ui.update {
            it.copy(pesan = if (hasil) "Tersimpan di Unduhan/ValviRen/${berkas.name}" else "Gagal menyimpan berkas")
        }
    }

    /** Menyalin berkas bukti ke [uri]. */
    fun simpanKe(uri: Uri) = viewModelScope.launch {
        // Does nothing when there is no generated file.
        val berkas = _ui.value.berkas ?: return@launch
        val hasil = withContext(Dispatchers.IO) {
            runCatching {
                // A null output stream or any I/O error produces the failure message.
                ctx.contentResolver.openOutputStream(uri)!!.use { out -> berkas.inputStream().use { it.copyTo(out) } }
            }.isSuccess
        }
        _ui.update { it.copy(pesan = if (hasil) "Bukti transfer disimpan" else "Gagal menyimpan berkas") }
    }

    /** Menutup renderer dan deskriptor berkas; galat saat menutup diabaikan. */
    private fun tutupRenderer() {
        // Each close is wrapped on its own, so a failure closing the renderer still lets the
        // descriptor close.
        runCatching { renderer?.close() }
        runCatching { fd?.close() }
        renderer = null
        fd = null
    }

    override fun onCleared() {
        // Under the lock, so a page being rendered on the IO thread is closed first.
        runBlocking { kunci.withLock { tutupRenderer() } }
    }

    companion object {
        /**
         * An id such as "abcdef123456" gives "Bukti-ValviRen-abcdef12.pdf", and ids shorter than
         * eight characters are used whole.
         */
        fun namaBerkas(id: String): String = "Bukti-ValviRen-${id.take(8)}.pdf"
    }
}
