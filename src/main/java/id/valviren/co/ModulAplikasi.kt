package id.valviren.co

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.Lingkungan
import javax.inject.Singleton

/**
 * Modul Hilt yang menyediakan [InfoBuild].
 *
 * Alamat API dan situs adalah setelan sebuah jalannya aplikasi: properti sistem `valviren.api`
 * dan `valviren.situs`, dengan nilai bawaan di bawah.
 */
@Module
@InstallIn(SingletonComponent::class)
object ModulAplikasi {

    @Provides
    @Singleton
    fun infoBuild(): InfoBuild = InfoBuild(
        versionName = "1.0",
        versionCode = 1,
        debug = false,
        // Base URL with one trailing slash, as Retrofit needs; the site without one, since
        // callers append "/status".
        apiUrl = System.getProperty("valviren.api", "https://api.valviren.example").trimEnd('/') + "/",
        situsUrl = System.getProperty("valviren.situs", "https://valviren.example").trimEnd('/'),
        lingkunganBawaan = Lingkungan.SANDBOX.header,
    )
}
