/*
 * Keeps app-wide settings in a Preferences DataStore and mirrors each one in a StateFlow, so
 * callers can read or observe the current value without suspending. muat must run first: until it
 * finishes, installId is empty and the flows hold defaults (the build's default environment, theme
 * SISTEM, 300 seconds, -1). Most setters update the flow before writing to disk, so observers see
 * the change even if the write then throws. setLingkungan does the reverse. The local data owner
 * is read straight from disk each time and is never cached.
 */
package id.valviren.co.core.common

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

@Singleton
class PreferensiAplikasi @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val build: InfoBuild,
) {
    private val kunciInstall = stringPreferencesKey("install_id")
    private val kunciLingkungan = stringPreferencesKey("lingkungan")
    private val kunciSambutan = booleanPreferencesKey("sambutan_selesai")
    private val kunciTema = stringPreferencesKey("tema")
    private val kunciAplikasi = booleanPreferencesKey("kunci_aplikasi")
    private val kunciTunggu = intPreferencesKey("kunci_tunggu_detik")
    /**
     * Unlike the other keys this one is internal, so other code in the same module can reach it.
     */
    internal val kunciPemilik = stringPreferencesKey("pemilik_data_lokal")
    private val kunciBiometrik = booleanPreferencesKey("kunci_biometrik")
    private val kunciSaranAktivitas = longPreferencesKey("saran_aktivitas_tutup_id")

    @Volatile var installId: String = ""
        private set

    private val _lingkungan = MutableStateFlow(Lingkungan.dari(build.lingkunganBawaan))
    val lingkunganFlow: StateFlow<Lingkungan> = _lingkungan.asStateFlow()

    private val _sambutanSelesai = MutableStateFlow(false)
    val sambutanSelesai: StateFlow<Boolean> = _sambutanSelesai.asStateFlow()

    private val _tema = MutableStateFlow(Tema.SISTEM)
    val tema: StateFlow<Tema> = _tema.asStateFlow()

    private val _kunciAktif = MutableStateFlow(false)
    val kunciAktif: StateFlow<Boolean> = _kunciAktif.asStateFlow()

    private val _biometrikKunci = MutableStateFlow(false)
    val biometrikKunci: StateFlow<Boolean> = _biometrikKunci.asStateFlow()

    private val _tungguKunciDetik = MutableStateFlow(TUNGGU_BAWAAN)
    val tungguKunciDetik: StateFlow<Int> = _tungguKunciDetik.asStateFlow()

    /** id peringatan terbaru yang sudah ditutup; -1 bila belum pernah menutup saran. */
    private val _saranAktivitasDitutup = MutableStateFlow(-1L)
    val saranAktivitasDitutup: StateFlow<Long> = _saranAktivitasDitutup.asStateFlow()

    val bahasaUi: String get() = "id"

    val lingkungan: Lingkungan get() = _lingkungan.value

    /**
     * Reads a single snapshot of the preferences, so every value below comes from the same state
     * of the store.
     */
    suspend fun muat() {
        val p = dataStore.data.first()
        // A stored id is kept only if it has 8 to 64 letters, digits or hyphens, so a 36-character
        // UUID passes; anything else is replaced with a new one.
        val tersimpan = p[kunciInstall]?.takeIf { it.matches(POLA_INSTALL) }
        if (tersimpan == null) {
            val baru = UUID.randomUUID().toString()
            // The new id is saved before it is assigned, so if the edit throws, installId stays
            // empty.
            dataStore.edit { it[kunciInstall] = baru }
            installId = baru
        } else {
            installId = tersimpan
        }
        _lingkungan.value = Lingkungan.dari(p[kunciLingkungan] ?: build.lingkunganBawaan)
        _sambutanSelesai.value = p[kunciSambutan] ?: false
        _tema.value = Tema.dari(p[kunciTema])
        _kunciAktif.value = p[kunciAplikasi] ?: false
        _biometrikKunci.value = p[kunciBiometrik] ?: false
        _saranAktivitasDitutup.value = p[kunciSaranAktivitas] ?: -1L
        val detik = p[kunciTunggu] ?: TUNGGU_BAWAAN
        // A saved value outside the allowed options falls back to the default, so a stored 120
        // loads as 300.
        _tungguKunciDetik.value = if (detik in PILIHAN_TUNGGU) detik else TUNGGU_BAWAAN
    }

    /** UUID pemilik data lokal; null bila belum diset. */
    suspend fun pemilikDataLokal(): String? = dataStore.data.first()[kunciPemilik]

    /**
     * Passing null removes the key, so pemilikDataLokal returns null again afterwards.
     */
    suspend fun setPemilikDataLokal(uuid: String?) {
        dataStore.edit {
            if (uuid == null) {
                it.remove(kunciPemilik)
            } else {
                it[kunciPemilik] = uuid
            }
        }
    }

    suspend fun setTema(t: Tema) {
        _tema.value = t
        dataStore.edit { it[kunciTema] = t.kode }
    }

    suspend fun setKunciAktif(aktif: Boolean) {
        _kunciAktif.value = aktif
        dataStore.edit { it[kunciAplikasi] = aktif }
    }

    suspend fun tutupSaranAktivitas(idPeringatanTerbaru: Long) {
        _saranAktivitasDitutup.value = idPeringatanTerbaru
        dataStore.edit { it[kunciSaranAktivitas] = idPeringatanTerbaru }
    }

    suspend fun setBiometrikKunci(aktif: Boolean) {
        _biometrikKunci.value = aktif
        dataStore.edit { it[kunciBiometrik] = aktif }
    }

    /** Simpan durasi tunggu kunci otomatis; nilai di luar [PILIHAN_TUNGGU] ditolak. */
    suspend fun setTungguKunci(detik: Int) {
        // An invalid value such as 120 throws IllegalArgumentException before either the flow or
        // the store changes.
        require(detik in PILIHAN_TUNGGU)
        _tungguKunciDetik.value = detik
        dataStore.edit { it[kunciTunggu] = detik }
    }

    suspend fun selesaikanSambutan() {
        _sambutanSelesai.value = true
        dataStore.edit { it[kunciSambutan] = true }
    }

    suspend fun setLingkungan(l: Lingkungan) {
        // The write happens before the flow update, so the flow changes only if the edit succeeds;
        // muat turns the stored header back into a value with Lingkungan.dari.
        dataStore.edit { it[kunciLingkungan] = l.header }
        _lingkungan.value = l
    }

    companion object {
        private val POLA_INSTALL = Regex("^[A-Za-z0-9-]{8,64}$")
        /**
         * The default is one of PILIHAN_TUNGGU, so the fallback in muat always passes the same
         * check that setTungguKunci enforces.
         */
        const val TUNGGU_BAWAAN = 300
        val PILIHAN_TUNGGU = listOf(0, 300, 600, 900)
    }
}
