/*
 * Provides the app-wide preferences DataStore, stored in a file named "valviren" under the
 * application context's DataStore directory.
 */
package id.valviren.co.core.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Modul Hilt: satu DataStore preferensi untuk PreferensiAplikasi, BrankasToken, dan PinAplikasi. */
@Module
@InstallIn(SingletonComponent::class)
object ModulPenyimpanan {

    @Provides
    @Singleton
    fun dataStore(@ApplicationContext ctx: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { ctx.preferencesDataStoreFile("valviren") }
}
