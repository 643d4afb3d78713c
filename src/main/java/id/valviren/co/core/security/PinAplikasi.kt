package id.valviren.co.core.security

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
