/*
 * Holds the account verification screen state and turns user actions into calls on RepositoriAkun.
 * Each action first sets a busy flag in the single VerifikasiUi state flow, awaits one repository
 * call, writes the outcome as a snackbar or an error field, and then calls muat to reload the KYC,
 * business file and document data. Camera photos are taken into a cache file, shrunk, rotated
 * upright and re-encoded as JPEG on the IO dispatcher, uploaded through a FileProvider URI, and
 * deleted afterwards. The screen clears a shown message with snackbarTerbaca.
 */
package id.valviren.co.feature.akun

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.network.Hasil
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@HiltViewModel
class VerifikasiViewModel @Inject constructor(
    private val repo: RepositoriAkun,
    @ApplicationContext private val ctx: Context,
) : ViewModel() {

    /**
     * The only mutable state; every change goes through update so that concurrent coroutines each
     * copy the latest value rather than overwriting one another.
     */
    private val _ui = MutableStateFlow(VerifikasiUi())
    val ui: StateFlow<VerifikasiUi> = _ui.asStateFlow()

    /**
     * Loads the data as soon as the ViewModel is created, so the screen never begins empty without
     * a request in flight.
     */
    init { muat() }

    /** Memuat KYC, berkas usaha, dan dokumen secara konkuren. */
    fun muat() = viewModelScope.launch {
        _ui.update { it.copy(memuat = true) }
        // The three requests run at the same time, so the total wait is about the slowest one
        // rather than the sum.
        val k = async { repo.kyc() }
        val b = async { repo.berkasUsaha() }
        val d = async { repo.dokumen() }
        val hk = k.await(); val hb = b.await(); val hd = d.await()
        // Each field keeps its old value when its request fails, so a failed reload does not wipe
        // data already on screen. galat takes the first failure message among the KYC and document
        // results only; the business file result never sets it.
        _ui.update {
            it.copy(
                kyc = (hk as? Hasil.Ok)?.data ?: it.kyc,
                // Hasil Ok tanpa objek "application" mengosongkan berkas
                berkas = (hb as? Hasil.Ok)?.data?.get("application") as? JsonObject
                    ?: if (hb is Hasil.Ok) null else it.berkas,
                berkasDimuat = hb is Hasil.Ok || it.berkasDimuat,
                dokumen = (hd as? Hasil.Ok)?.data ?: it.dokumen,
                galat = listOf(hk, hd).filterIsInstance<Hasil.Gagal>().firstOrNull()?.galat?.pesan,
                memuat = false,
            )
        }
    }

    /**
     * Sends the form as a flat JSON object, with every value as a string primitive.
     */
    fun kirimKyc(i: IsianKyc) = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true, galatKyc = null) }
        val h = repo.kirimKyc(
            JsonObject(i.keMuatan().mapValues { JsonPrimitive(it.value) }))
        when (h) {
            is Hasil.Ok -> _ui.update {
                // tersimpan only ever grows by one per successful save, so each success is a new
                // value the screen can react to, even if the message text repeats.
                it.copy(sibuk = false, tersimpan = it.tersimpan + 1,
                    snackbar = "Data identitas terkirim dan menunggu verifikasi petugas.")
            }
            is Hasil.Gagal -> _ui.update { it.copy(sibuk = false, galatKyc = h.galat.pesan) }
        }
        // Reloads after either outcome so the shown status matches the server.
        muat()
    }

    /** Isi berkas usaha: Number tetap angka, null menjadi JsonNull, selain itu menjadi teks. */
    fun simpanBerkas(m: Map<String, Any?>) = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true, galatBerkas = null) }
        // For example, 5 stays the number 5, null becomes JsonNull, and true or a date object
        // become their toString text.
        val md = JsonObject(m.mapValues { (_, v) ->
            when (v) {
                null -> JsonNull
                is Number -> JsonPrimitive(v)
                else -> JsonPrimitive(v.toString())
            }
        })
        val h = repo.ubahBerkasUsaha(md)
        when (h) {
            is Hasil.Ok -> _ui.update {
                it.copy(sibuk = false, tersimpan = it.tersimpan + 1,
                    snackbar = "Berkas usaha tersimpan.")
            }
            is Hasil.Gagal -> _ui.update { it.copy(sibuk = false, galatBerkas = h.galat.pesan) }
        }
        muat()
    }

    // === Dokumen ===

    fun unggah(jenis: String, uri: Uri) = viewModelScope.launch {
        // Stores which document type is uploading, so the screen can mark that one slot; null
        // means no upload is running.
        _ui.update { it.copy(mengunggah = jenis) }
        val h = repo.unggahDokumen(jenis, uri)
        _ui.update {
            it.copy(mengunggah = null,
                snackbar = if (h is Hasil.Gagal) h.galat.pesan
                else "Dokumen terunggah dan menunggu pemeriksaan petugas.")
        }
        muat()
    }

    /** Berkas sementara untuk hasil kamera beserta URI FileProvider-nya. */
    fun berkasFotoBaru(): Pair<File, Uri> {
        // mkdirs is a no-op when the folder exists; the millisecond timestamp keeps names apart
        // between shots.
        val dir = File(ctx.cacheDir, "foto").apply { mkdirs() }
        val f = File(dir, "kamera-${System.currentTimeMillis()}.jpg")
        val u = FileProvider.getUriForFile(
            ctx, "${ctx.packageName}.files", f)
        return f to u
    }

    fun unggahFoto(jenis: String, mentah: File) = viewModelScope.launch {
        _ui.update { it.copy(mengunggah = jenis) }
        // runCatching turns any decode or write error into a failure value, so the raw file is
        // still deleted and the busy flag is cleared.
        val hasil = withContext(Dispatchers.IO) {
            runCatching { kompres(mentah) }
        }
        mentah.delete()
        if (hasil.isFailure) {
            _ui.update { it.copy(mengunggah = null, snackbar = "Foto tidak dapat diproses") }
            return@launch
        }
        val f = hasil.getOrThrow()
        val u = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", f)
        val h = repo.unggahDokumen(jenis, u)
        // The compressed copy is deleted once the upload returns, whether it succeeded or failed.
        f.delete()
        _ui.update {
            it.copy(mengunggah = null,
                snackbar = if (h is Hasil.Gagal) h.galat.pesan
                else "Foto terunggah dan menunggu pemeriksaan petugas.")
        }
        muat()
    }

    /** Perkecil ke batas piksel + ukuran + perbaiki orientasi; tulis JPEG sementara. */
    private fun kompres(mentah: File): File {
        val opsi = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(mentah.path, opsi)
        var skala = 1
        // Doubles the sample size until the longer side fits within 2048; for 4000x3000, 4000 is
        // over the limit, then 4000/2 = 2000 is not, so skala is 2.
        while (maxOf(opsi.outWidth, opsi.outHeight) / skala > 2048) skala *= 2
        var bmp = BitmapFactory.decodeFile(mentah.path,
            BitmapFactory.Options().apply { inSampleSize = skala })
            ?: error("bukan gambar")
        // Only the three pure rotations are handled; any other orientation value leaves the image
        // as decoded.
        val derajat = when (ExifInterface(mentah.path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (derajat != 0f) {
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height,
                Matrix().apply { postRotate(derajat) }, true)
        }
        val keluar = File(mentah.parentFile, "unggah-${System.currentTimeMillis()}.jpg")
        var mutu = 88
        // Writes at quality 88, then retries 10 lower while the file is still over MAKS_FOTO,
        // trying at most 88, 78, 68, 58 and 48; the last write is kept even if still too large.
        do {
            keluar.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, mutu, it) }
            mutu -= 10
        } while (keluar.length() > MAKS_FOTO && mutu >= 48)
        bmp.recycle()
        return keluar
    }

    /** Menarik dokumen yang sudah diunggah. */
    fun tarik(uuid: String) = viewModelScope.launch {
        // Shares the sibuk flag with the KYC and business file saves.
        _ui.update { it.copy(sibuk = true) }
        val h = repo.hapusDokumen(uuid)
        _ui.update {
            it.copy(sibuk = false,
                snackbar = if (h is Hasil.Gagal) h.galat.pesan else "Dokumen ditarik")
        }
        muat()
    }

    /**
     * Clears the message after it is shown so it does not appear again.
     */
    fun snackbarTerbaca() = _ui.update { it.copy(snackbar = null) }
}
