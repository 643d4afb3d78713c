/*
 * STAND-IN: pengganti layanan push (FCM), yang tidak tersedia di sini. Seperti FCM, ia memberi
 * aplikasi sebuah token push baru (`onNewToken`); token itu lalu disimpan dan dikirim aplikasi
 * sendiri (PendaftarPushFcm → KirimTokenPushWorker). Tidak mengirim pesan push.
 */
package id.valviren.stub

import android.content.Context
import id.valviren.co.push.PendaftarPushFcm
import java.util.UUID

object PushTiruan {
    /** Serahkan token baru ke aplikasi, seperti FCM saat memberi token; mengembalikan token itu. */
    fun serahkanToken(ctx: Context): String {
        val token = "fcm-tiruan-" + UUID.randomUUID()
        PendaftarPushFcm(ctx.applicationContext).terimaToken(token)
        return token
    }
}
