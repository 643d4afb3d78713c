package id.valviren.co.core.security

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** True bila perangkat punya biometrik kuat (BIOMETRIC_STRONG) yang terdaftar. */
fun biometrikKuatTersedia(ctx: Context): Boolean =
    BiometricManager.from(ctx).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

/** Buka dengan biometrik kuat. True hanya bila berhasil; batal, galat, atau tanpa biometrik → false. */
suspend fun bukaDenganBiometrik(activity: FragmentActivity, judul: String): Boolean =
    biometrikKuatTersedia(activity) && minta(activity, judul, konfirmasi = false)

/**
 * Konfirmasi tindakan sensitif dengan biometrik kuat. True bila dikonfirmasi; perangkat tanpa
 * biometrik kuat melewati konfirmasi (true), seperti pemanggil tanpa FragmentActivity.
 */
suspend fun konfirmasiBiometrik(activity: FragmentActivity, judul: String): Boolean =
    !biometrikKuatTersedia(activity) || minta(activity, judul, konfirmasi = true)

// Suspends until the prompt ends. A single unrecognised finger keeps the prompt up (onAuthenticationFailed
// is not an end); cancelling the caller closes the prompt.
private suspend fun minta(activity: FragmentActivity, judul: String, konfirmasi: Boolean): Boolean =
    withContext(Dispatchers.Main.immediate) {
        suspendCancellableCoroutine { lanjut ->
            val prompt = BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        if (lanjut.isActive) lanjut.resume(true)
                    }

                    override fun onAuthenticationError(kode: Int, pesan: CharSequence) {
                        if (lanjut.isActive) lanjut.resume(false)
                    }
                },
            )
            val info = BiometricPrompt.PromptInfo.Builder()
                .setTitle(judul)
                .setNegativeButtonText("Batal")
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .setConfirmationRequired(konfirmasi)
                .build()
            lanjut.invokeOnCancellation { prompt.cancelAuthentication() }
            prompt.authenticate(info)
        }
    }
