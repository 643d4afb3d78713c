/*
 * Checks that a push token handed over while signed out is held back, and reaches the server only
 * after sign-in. kirimanSelesai runs the main looper so WorkManager can start the queued
 * kirim_token_push work, then reports whether every run of it succeeded. The test waits for that
 * and confirms the server has no token. It then signs in through the UI and waits for the same
 * token to arrive.
 */
package id.valviren.co

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.work.WorkInfo
import androidx.work.WorkManager
import id.valviren.stub.PushTiruan
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TokenPushTest {
    companion object {
        @JvmStatic @BeforeClass fun mulai() = AplikasiUji.mulai()
        @JvmStatic @AfterClass fun henti() = AplikasiUji.henti()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    // WorkManager starts a worker from the main thread, which the test drives here.
    private fun kirimanSelesai(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return WorkManager.getInstance(AplikasiUji.app)
            .getWorkInfosForUniqueWork("kirim_token_push").get().all { it.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun tokenPushSampaiKeServerSetelahMasuk() {
        val server = AplikasiUji.server
        val email = AplikasiUji.emailBaru()
        server.tambahMerchant(email, AplikasiUji.SANDI)

        // The push service hands a token while nobody is signed in: kept, not sent.
        val token = PushTiruan.serahkanToken(AplikasiUji.app)
        // Waiting for the work to finish first keeps the null check below from passing only
        // because the send has not run yet.
        compose.waitUntil(10_000) { kirimanSelesai() }
        assertNull(server.tokenPush())

        compose.masukLewatLayar(email)
        compose.waitUntil(10_000) { server.tokenPush() == token }
    }
}
