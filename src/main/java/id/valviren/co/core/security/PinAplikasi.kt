package id.valviren.co.core.security

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// ─── Kebijakan PIN: ───────────────

/** PIN aplikasi: wajib [PANJANG_PIN] angka. */
const val PANJANG_PIN = 5

/** Tolak PIN angka-sama-semua ("11111", "22222") dan urutan ("12345", dan dari atas "54321").
 *  Mengembalikan pesan alasan bila ditolak, atau null bila PIN lolos. */
fun validasiPin(pin: String): String? {
    if (pin.length != PANJANG_PIN || !pin.all { it.isDigit() }) return "PIN harus $PANJANG_PIN angka"
    if (pin.toSet().size == 1) return "PIN tidak boleh angka yang sama semua"
    fun berurut(menaik: Boolean): Boolean =
        pin.zipWithNext().all { (a, b) -> if (menaik) b - a == 1 else a - b == 1 }
    if (berurut(true) || berurut(false)) return "PIN tidak boleh angka berurutan"
    return null
}

/**
 * Kebijakan salah-PIN, hasil berupa (jeda ms, logout):
 *  - 5× salah → jeda 30 detik (lalu 60, 120, … naik berlipat)
 *  - 10× salah → logout
 */
fun kebijakanGagal(gagal: Int): Pair<Long, Boolean> = when {
    gagal >= 10 -> 0L to true
    // Doubles per extra failure: 5 → 30,000 ms, 6 → 60,000 ms, 9 → 480,000 ms. Ten failures log
    // out instead.
    gagal >= 5 -> (30_000L shl (gagal - 5)) to false
    else -> 0L to false
}

/**
 * Hash PIN: PBKDF2WithHmacSHA256, bawaan 50k iterasi, hasil 256 bit.
 */
fun hashPin(pin: String, garam: ByteArray, iterasi: Int = 50_000): ByteArray {
    val spec = javax.crypto.spec.PBEKeySpec(pin.toCharArray(), garam, iterasi, 256)
    return try {
        javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    } finally {
        // Wipes the char copy even when key generation throws.
        spec.clearPassword()
    }
}

// ─── Penyimpan PIN: ───────────────

/**
 * PIN kunci aplikasi: hash PBKDF2 + garam acak, hitungan gagal dan jeda disimpan di DataStore
 * agar bertahan saat aplikasi ditutup. [muat] dipanggil saat aplikasi mulai, sebelum
 * `KunciAplikasi.aktif` dibaca.
 */
@Singleton
class PinAplikasi @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    private val kunciHash = stringPreferencesKey("pin_hash")
    private val kunciGaram = stringPreferencesKey("pin_garam")
    private val kunciGagal = intPreferencesKey("pin_gagal")
    private val kunciJeda = longPreferencesKey("pin_jeda_sampai")

    private val _ada = MutableStateFlow(false)
    /** True bila PIN tersimpan. */
    val ada: StateFlow<Boolean> = _ada.asStateFlow()

    /** Memberi celah tes: ganti sumber waktu epoch ms (bawaan currentTimeMillis). */
    internal var jam: () -> Long = System::currentTimeMillis

    /** Membaca apakah PIN tersimpan ke [ada]. */
    suspend fun muat() {
        _ada.value = baca()[kunciHash] != null
    }

    /** Simpan PIN baru; PIN yang ditolak [validasiPin] melempar galat. Hitungan gagal dan jeda direset. */
    suspend fun atur(pin: String) {
        validasiPin(pin)?.let { throw IllegalArgumentException(it) }
        val garam = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val hash = hitung(pin, garam)
        dataStore.edit {
            it[kunciHash] = b64.encodeToString(hash)
            it[kunciGaram] = b64.encodeToString(garam)
            it.remove(kunciGagal)
            it.remove(kunciJeda)
        }
        _ada.value = true
    }

    /** Periksa PIN menurut [kebijakanGagal]. */
    suspend fun periksa(pin: String): HasilPin {
        val p = baca()
        val sekarang = jam()
        // During a pause the PIN is not checked and no failure is counted.
        p[kunciJeda]?.let { if (it > sekarang) return HasilPin.Jeda(it) }
        val gagalSebelum = p[kunciGagal] ?: 0
        // Once the limit is reached the sign-out stands, even for the right PIN (say the app was
        // closed before it signed out); only hapus clears it.
        if (kebijakanGagal(gagalSebelum).second) return HasilPin.HarusKeluar
        val hash = p[kunciHash]
        val garam = p[kunciGaram]
        val cocok = hash != null && garam != null &&
            MessageDigest.isEqual(hitung(pin, b64d.decode(garam)), b64d.decode(hash))
        if (cocok) {
            dataStore.edit { it.remove(kunciGagal); it.remove(kunciJeda) }
            return HasilPin.Benar
        }
        val gagal = gagalSebelum + 1
        val (jedaMs, keluar) = kebijakanGagal(gagal)
        val sampai = if (jedaMs > 0) sekarang + jedaMs else null
        dataStore.edit {
            it[kunciGagal] = gagal
            if (sampai != null) it[kunciJeda] = sampai else it.remove(kunciJeda)
        }
        return if (keluar) HasilPin.HarusKeluar else HasilPin.Salah(BATAS_GAGAL - gagal, sampai)
    }

    /** Hapus PIN beserta hitungan gagal dan jeda. */
    suspend fun hapus() {
        dataStore.edit {
            it.remove(kunciHash)
            it.remove(kunciGaram)
            it.remove(kunciGagal)
            it.remove(kunciJeda)
        }
        _ada.value = false
    }

    /** Akhir jeda yang masih berjalan (epoch ms), atau null. */
    suspend fun jedaSampai(): Long? = baca()[kunciJeda]?.takeIf { it > jam() }

    private suspend fun baca() = dataStore.data.first()

    // PBKDF2 takes tens of milliseconds: keep it off the main thread.
    private suspend fun hitung(pin: String, garam: ByteArray): ByteArray =
        withContext(Dispatchers.Default) { hashPin(pin, garam) }

    private companion object {
        /** Jumlah gagal yang memaksa keluar, sama dengan [kebijakanGagal]. */
        const val BATAS_GAGAL = 10
        val b64: Base64.Encoder = Base64.getEncoder()
        val b64d: Base64.Decoder = Base64.getDecoder()
    }
}
