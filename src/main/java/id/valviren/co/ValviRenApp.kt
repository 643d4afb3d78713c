package id.valviren.co

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.security.PinAplikasi
import id.valviren.co.core.security.SesiToken
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Aplikasi ValviRen: membangun komponen Hilt (lewat [Hilt_ValviRenApp]), memberi WorkManager
 * pabrik pekerja Hilt, dan memuat preferensi, sesi, serta status PIN saat proses dimulai.
 */
@HiltAndroidApp(Application::class)
class ValviRenApp : Hilt_ValviRenApp(), Configuration.Provider {
    @Inject lateinit var pref: PreferensiAplikasi
    @Inject lateinit var sesi: SesiToken
    @Inject lateinit var pin: PinAplikasi
    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Loaded before any activity exists: AkarViewModel reads the session and the welcome flag
        // once at construction, and KunciAplikasi.mulaiProses reads the PIN state at once.
        runBlocking {
            pref.muat()
            sesi.pulihkan()
            pin.muat()
        }
    }
}
