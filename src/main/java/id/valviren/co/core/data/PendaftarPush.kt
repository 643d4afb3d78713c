package id.valviren.co.core.data

/**
 * Abstraksi pendaftaran ulang token push.
 */
interface PendaftarPush {
    /**
     * Daftarkan ulang token push yang tersimpan, bila ada.
     */
    fun daftarkanBilaAda()

    /**
     * Hapus token push lokal; bawaan tidak melakukan apa-apa.
     */
    suspend fun hapusTokenLokal() {}
}
