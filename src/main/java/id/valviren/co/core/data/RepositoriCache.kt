package id.valviren.co.core.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.database.BankDao
import id.valviren.co.core.database.DrafDao
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Pengatur cache lokal.
 *
 *  [hapus] cuma cache murni (file cache + tabel bank). [hapusDataAkun] = "hapus data akun": draf,
 *  tabel bank dan file cache dikosongkan. */
@Singleton
class RepositoriCache @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val bankDao: BankDao,
    private val drafDao: DrafDao,
) {

    /** Ukuran folder cache saat ini (byte). */
    suspend fun ukuran(): Long = withContext(Dispatchers.IO) {
        ukuranFolder(ctx.cacheDir)
    }

    /** Bersihkan cache; balikan byte yang dibebaskan (selisih sebelum–sesudah). Tabel bank ikut
     *  dikosongkan. */
    suspend fun hapus(): Long = withContext(Dispatchers.IO) {
        // Measured before deleting so the result counts only bytes actually freed; files that fail
        // to delete stay counted on both sides.
        val sebelum = ukuranFolder(ctx.cacheDir)
        // Only the contents go and cacheDir itself stays. A null listing deletes nothing.
        ctx.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        bankDao.kosongkan()
        sebelum - ukuranFolder(ctx.cacheDir)
    }

    /** "Hapus data akun": kosongkan draf dan tabel bank, lalu hapus isi folder cache. */
    suspend fun hapusDataAkun() = withContext(Dispatchers.IO) {
        // Unlike hapus, this also clears drafts, and it returns no freed size.
        drafDao.kosongkan()
        bankDao.kosongkan()
        ctx.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun ukuranFolder(f: File): Long =
        f.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
