package id.valviren.co.feature.developer

import android.content.Context
import androidx.fragment.app.FragmentActivity
import id.valviren.co.core.security.konfirmasiBiometrik
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Rotasi rahasia webhook butuh konfirmasi biometrik; bila konteks bukan
 * FragmentActivity, rotasi langsung dijalankan.
 */
internal fun CoroutineScope.konfirmasiRotasiRahasia(ctx: Context, vm: WebhookViewModel) = launch {
    val lanjut = (ctx as? FragmentActivity)
        ?.let { konfirmasiBiometrik(it, "Konfirmasi ganti secret webhook") }
        ?: true
    if (lanjut) vm.rotasiRahasia()
}
