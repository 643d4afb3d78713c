package id.valviren.co.push

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import id.valviren.co.core.data.PendaftarPush
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Pendaftar token push FCM: menyimpan token yang diberikan layanan push dan mengirimkannya ke
 * server lewat [KirimTokenPushWorker].
 */
class PendaftarPushFcm @Inject constructor(
    @ApplicationContext private val ctx: Context,
) : PendaftarPush {

    // A new instance is made per request (unscoped), so the token lives in preferences, not here.
    private val simpanan get() = ctx.getSharedPreferences(BERKAS, Context.MODE_PRIVATE)

    /** Token baru dari layanan push: disimpan, lalu didaftarkan (pekerja melewatinya tanpa sesi). */
    fun terimaToken(token: String) {
        simpanan.edit().putString(KUNCI_TOKEN, token).apply()
        daftarkanBilaAda()
    }

    override fun daftarkanBilaAda() {
        val token = simpanan.getString(KUNCI_TOKEN, null) ?: return
        val kerja = OneTimeWorkRequestBuilder<KirimTokenPushWorker>()
            .setInputData(workDataOf(KirimTokenPushWorker.TOKEN to token))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // No network constraint: a failed send is retried with backoff. REPLACE: only the newest
        // token matters.
        WorkManager.getInstance(ctx).enqueueUniqueWork(NAMA_KERJA, ExistingWorkPolicy.REPLACE, kerja)
    }

    override suspend fun hapusTokenLokal() {
        simpanan.edit().remove(KUNCI_TOKEN).apply()
    }

    private companion object {
        const val BERKAS = "push"
        const val KUNCI_TOKEN = "token"
        const val NAMA_KERJA = "kirim_token_push"
    }
}
