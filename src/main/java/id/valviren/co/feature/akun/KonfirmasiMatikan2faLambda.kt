package id.valviren.co.feature.akun

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import id.valviren.co.core.security.konfirmasiBiometrik

/**
 * Konfirmasi matikan 2FA dengan biometrik lalu matikan dengan kode yang diisi.
 * Gagal/batal biometrik → 2FA tidak dimatikan. Tanpa FragmentActivity host, konfirmasi dilewati.
 */
internal class KonfirmasiMatikan2faLambda(private val ctx: Context, private val vm: KeamananViewModel, private val kode: MutableState<String>) {
    suspend fun invoke() {
        val activity = ctx as? FragmentActivity
        // Short-circuits, so konfirmasiBiometrik is only called when a host activity exists.
        val sukses = activity == null || konfirmasiBiometrik(activity, "Konfirmasi matikan 2FA")
        // Reads the entered code when confirmation finishes, not when this object was built.
        if (sukses) vm.matikan2fa(kode.value)
    }
}
