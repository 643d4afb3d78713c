package id.valviren.co.push

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.PushTokenReq
import id.valviren.co.core.security.SesiToken
import id.valviren.co.core.security.StatusSesi
import java.io.IOException

/**
 * Mengirim token push ke server (`PushTokenReq`) bila ada sesi; gagal jaringan atau server
 * dicoba ulang oleh WorkManager.
 */
@HiltWorker
class KirimTokenPushWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val api: ValviRenApi,
    private val sesi: SesiToken,
    private val build: InfoBuild,
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val token = inputData.getString(TOKEN) ?: return Result.failure()
        // Without a session there is nobody to register the token for; sign-in enqueues it again.
        if (sesi.status.value !is StatusSesi.Masuk) return Result.success()
        return try {
            val r = api.daftarTokenPush(PushTokenReq(token, appVersion = build.versionName))
            when {
                r.isSuccessful -> Result.success()
                // A client error will not change on retry.
                r.code() in 400..499 -> Result.failure()
                else -> Result.retry()
            }
        } catch (e: IOException) {
            Result.retry()
        }
    }

    companion object {
        /** Kunci data masukan: token push. */
        const val TOKEN = "token"
    }
}
