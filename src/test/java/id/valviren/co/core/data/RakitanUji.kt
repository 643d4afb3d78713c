/*
 * Builds the app's core objects for JVM tests, pointed at a running ServerTiruan. One DataStore
 * backs preferences, token storage and the PIN. One header interceptor serves both the normal
 * client and the token-refresh client, and Room runs in memory. Tests build one per test from a
 * started server and call tutup afterwards to close the database.
 */
package id.valviren.co.core.data

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PeristiwaAplikasi
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.database.ValviRenDatabase
import id.valviren.co.core.network.HeaderValviRenInterceptor
import id.valviren.co.core.network.ModulJaringan
import id.valviren.co.core.network.PenyegarToken
import id.valviren.co.core.network.StatusGlobalInterceptor
import id.valviren.co.core.security.BrankasToken
import id.valviren.co.core.security.PinAplikasi
import id.valviren.co.core.security.SesiToken
import id.valviren.co.push.PendaftarPushFcm
import id.valviren.stub.ServerTiruan
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * Rakit bagian inti aplikasi seperti ModulJaringan/ModulDatabase merakitnya, dengan alamat API dan
 * situs diarahkan ke [server] (setelan, bukan alamat tetap).
 */
class RakitanUji(server: ServerTiruan) {
    val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * The URL with a trailing slash suits Retrofit, whose base URL must end in /.
     */
    val build = InfoBuild("1.0", 1, true, server.url + "/", server.url, Lingkungan.SANDBOX.header)
    // One DataStore file per assembly: DataStore refuses two live instances on one file.
    private val dataStore = PreferenceDataStoreFactory.create { File(ctx.filesDir, "uji-${UUID.randomUUID()}.preferences_pb") }
    /**
     * muat completes under runBlocking before anything below uses pref.
     */
    val pref = PreferensiAplikasi(dataStore, build).also { runBlocking { it.muat() } }
    val sesi = SesiToken(BrankasToken(dataStore))
    val json = ModulJaringan.json()
    private val header = HeaderValviRenInterceptor(sesi, pref, build)
    /**
     * The refresh client is passed as a lambda rather than a built client, and it reuses the same
     * header interceptor, JSON setup and build info.
     */
    private val penyegar = PenyegarToken(sesi) { ModulJaringan.authRefreshApi(header, json, build) }
    val api = ModulJaringan.valviRenApi(
        ModulJaringan.retrofit(
            ModulJaringan.okHttp(header, StatusGlobalInterceptor(json, PeristiwaAplikasi()), penyegar, build), json, build,
        ),
    )
    /**
     * In memory, so each assembly starts with empty tables and nothing outlives tutup.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, ValviRenDatabase::class.java).build()
    private val cache = RepositoriCache(ctx, db.bankDao(), db.drafDao())
    /**
     * PinAplikasi gets the same DataStore as pref and sesi, and each of the three repositories
     * below shares api and json with the others.
     */
    val auth = RepositoriAuth(api, sesi, pref, PeristiwaAplikasi(), PendaftarPushFcm(ctx), build, json, cache, PinAplikasi(dataStore))
    val akun = RepositoriAkun(api, ctx, json)
    val transfer = RepositoriTransfer(api, db.drafDao(), db.bankDao(), pref, json)

    fun tutup() = db.close()
}
