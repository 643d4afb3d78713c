package id.valviren.co.feature.akun

import android.content.Context
import androidx.fragment.app.FragmentActivity
import id.valviren.co.core.security.bukaDenganBiometrik

/**
 * Verifikasi biometrik; sukses → aktifkan buka dengan biometrik. Butuh FragmentActivity host.
 * Gagal/dibatalkan → pengaturan tidak berubah.
 */
internal class AktifkanBiometrikLambda(private val ctx: Context, private val vm: KunciPinViewModel) {
    suspend fun invoke() {
        // Unlike the 2FA confirmation, a context that is not a FragmentActivity returns here, so
        // setBiometrik is never called.
        val activity = ctx as? FragmentActivity ?: return
        val sukses = bukaDenganBiometrik(activity, "Aktifkan buka dengan biometrik")
        if (sukses) vm.setBiometrik(true)
    }
}
