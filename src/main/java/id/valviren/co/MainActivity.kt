package id.valviren.co

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.designsystem.TemaValviRen
import id.valviren.co.core.security.KunciAplikasi
import id.valviren.co.navigasi.NavigasiAkar
import javax.inject.Inject

/**
 * Satu-satunya activity: menampilkan [NavigasiAkar] dengan tema pilihan pengguna dan memberi
 * [KunciAplikasi] peristiwa proses dan latar. FragmentActivity, karena layar memakai
 * BiometricPrompt.
 */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var pref: PreferensiAplikasi
    @Inject lateinit var kunci: KunciAplikasi

    // Set when the user leaves (Home, recents); a stop without it is the system's doing.
    private var ditinggalPengguna = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        kunci.mulaiProses()
        setContent {
            val tema by pref.tema.collectAsStateWithLifecycle()
            TemaValviRen(tema) { NavigasiAkar() }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        ditinggalPengguna = true
    }

    override fun onStart() {
        super.onStart()
        kunci.keLatarDepan()
    }

    override fun onStop() {
        super.onStop()
        // A configuration change is not a trip to the background.
        if (!isChangingConfigurations) kunci.keLatarBelakang(ditinggalPengguna)
        ditinggalPengguna = false
    }
}
