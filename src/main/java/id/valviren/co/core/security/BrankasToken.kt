/*
 * Keeps the refresh token in a Preferences DataStore under one string key. baca takes the first
 * emitted snapshot. simpan and hapus each run one atomic edit, which writes or removes that key.
 */
package id.valviren.co.core.security

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Brankas refresh_token: disimpan di DataStore privat aplikasi, bukan di memori.
 */
@Singleton
class BrankasToken @Inject constructor(private val dataStore: DataStore<Preferences>) {
    /**
     * The key name is part of the stored data; renaming it would leave tokens already saved
     * unread.
     */
    private val kunci = stringPreferencesKey("refresh_token")

    /** null = belum ada refresh_token. */
    suspend fun baca(): String? = dataStore.data.first()[kunci]

    /**
     * Overwrites any earlier token, so at most one refresh token is held.
     */
    suspend fun simpan(refresh: String) {
        dataStore.edit { it[kunci] = refresh }
    }

    suspend fun hapus() {
        dataStore.edit { it.remove(kunci) }
    }
}
