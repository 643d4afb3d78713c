package id.valviren.co.core.security

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Pusat sesi: menyimpan access_token (di memori) dan membaca/menulis
 * refresh_token (di brankas).
 */
@Singleton
class SesiToken @Inject constructor(private val brankas: BrankasToken) {

    /** Hanya di RAM — hilang saat proses mati. */
    @Volatile
    var accessToken: String? = null
        private set

    /**
     * Stays Memuat until pulihkan, simpan or hapusSemua sets it.
     */
    private val _status = MutableStateFlow<StatusSesi>(StatusSesi.Memuat)
    val status: StateFlow<StatusSesi> = _status.asStateFlow()

    /**
     * Cek apakah ada refresh_token tersimpan.
     * Ada → [StatusSesi.Masuk]; tidak ada → [StatusSesi.Keluar].
     */
    suspend fun pulihkan() {
        // Only the presence of a refresh_token is checked. accessToken stays null here even when
        // the status becomes Masuk.
        _status.value = if (brankas.baca() != null) StatusSesi.Masuk else StatusSesi.Keluar()
    }

    /** Menyimpan token baru; refresh_token hanya ditulis bila diberikan. */
    suspend fun simpan(access: String, refresh: String?) {
        // A null refresh keeps the token already in the vault.
        if (refresh != null) brankas.simpan(refresh)
        accessToken = access
        _status.value = StatusSesi.Masuk
    }

    /** null = tidak ada refresh_token tersimpan. */
    suspend fun bacaRefreshToken(): String? = brankas.baca()

    /** Membersihkan sesi sepenuhnya: hapus access dari memori, refresh dari brankas. */
    suspend fun hapusSemua(alasan: String? = null) {
        accessToken = null
        // If the vault deletion throws, the status is not changed to Keluar, but accessToken is
        // already cleared.
        brankas.hapus()
        _status.value = StatusSesi.Keluar(alasan)
    }
}
