package id.valviren.co.feature.akun

import id.valviren.co.core.network.dto.PerangkatDto
import java.time.OffsetDateTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// ---------------------------------------------------------------------------
//  Logika murni yang dipakai layar Akun, tanpa bergantung Android.
// ---------------------------------------------------------------------------

/**
 * Rapikan data sesi perangkat untuk UI.
 *
 * Sesi aplikasi dikenali dari field `aplikasi` atau `user_agent` berawalan
 * `ValviRen-Android`. Sesi browser dikenali dari `user_agent` berisi `Mozilla`
 * atau `label` berawalan nama browser. Sisanya dianggap tidak dikenal.
 */
fun tampilanPerangkat(d: PerangkatDto): TampilanPerangkat {
    val ua = d.userAgent.orEmpty()

    // Prioritaskan field `aplikasi` (terstruktur) jika ada.
    val aplikasi = d.aplikasi
    // A non-null `aplikasi` alone marks an app session. The check runs before the browser test, so
    // an app user agent containing Mozilla stays APLIKASI.
    val adalahAplikasi = aplikasi != null || ua.startsWith("ValviRen-Android")
    if (adalahAplikasi) {
        // model: dari `aplikasi.model`, atau dari sufiks "di <model>" pada label,
        // atau fallback "Perangkat Android".
        val model = aplikasi?.model
            ?: d.label?.removePrefix("Aplikasi ValviRen di ")?.trim()
            ?: "Perangkat Android"
        val versi = aplikasi?.versi ?: ""
        val sub = buildList {
            // trim drops the trailing space when versi is empty. With versi "2.1" and android "14"
            // this gives "Aplikasi ValviRen 2.1 · Android 14".
            add("Aplikasi ValviRen $versi".trim())
            aplikasi?.android?.let { add("Android $it") }
        }.joinToString(" \u00b7 ")

        return TampilanPerangkat(rapikanModel(model), sub, JenisPerangkat.APLIKASI)
    }
    val label = d.label.orEmpty()
    val adalahBrowser = ua.contains("Mozilla", ignoreCase = true) ||
            Regex("^(Chrome|Firefox|Safari|Edge|Opera)\\b").containsMatchIn(label)
    if (adalahBrowser) {
        return TampilanPerangkat(
            label.ifBlank { "Browser" },
            "Portal merchant (web)",
            JenisPerangkat.BROWSER,
        )
    }

    // Sisa kasus tidak dikenal: judul = label, sub = user_agent mentah (kepotong).
    return TampilanPerangkat(
        label.ifBlank { "Perangkat tidak dikenal" },
        ua.takeIf { it.isNotBlank() }?.take(60) ?: "Detail perangkat tidak tersedia",
        JenisPerangkat.TIDAK_DIKENAL,
    )
}

// "Pixel 7" atau "Samsung SM-G991B". Bersihkan model generik seperti "sdk_gphone".
fun rapikanModel(model: String): String {
    val m = model.trim()
    // Checked on the raw model before deduplication, so any model containing these words becomes
    // the fixed name.
    if (m.contains("sdk_gphone", ignoreCase = true) || m.contains("emulator", ignoreCase = true)) {
        return "Emulator Android"
    }
    // Buang kata yang berulang berturut-turut (mis. "samsung samsung SM-G991B" -> "samsung SM-G991B").
    val kata = m.split(Regex("\\s+")).filter { it.isNotBlank() }
    // Only adjacent repeats are dropped, compared case-insensitively, and the first spelling is
    // kept: "Samsung samsung SM-G991B" -> "Samsung SM-G991B".
    val tanpaUlang = kata.filterIndexed { i, k -> i == 0 || !k.equals(kata[i - 1], true) }
    return tanpaUlang.joinToString(" ").ifBlank { "Perangkat Android" }
}

/**
 * Sesi dianggap "aktif baru-baru ini" bila `last_seen_at` masih dalam 15 menit
 * terakhir (0..14 menit, inklusif bawah, eksklusif atas). [sekarang] disuntikkan
 * supaya testable. null membuat sesi tidak ditampilkan aktif.
 */
fun aktifBaruSaja(lastSeen: String?, sekarang: OffsetDateTime = OffsetDateTime.now()): Boolean {
    if (lastSeen == null) return false
    val t = runCatching { OffsetDateTime.parse(lastSeen) }.getOrNull() ?: return false
    val menit = java.time.Duration.between(t, sekarang).toMinutes()
    // toMinutes truncates, so 14m59s still counts as active. A future lastSeen gives a negative
    // value and counts as inactive.
    return menit in 0L..14L
}

/**
 * Kekuatan sandi dgn helper sederhana: panjang + campuran huruf besar/kecil +
 * angka + simbol. 0 = lemah/terlalu pendek, 3 = kuat. Cukup untuk panduan UI,
 * bukan kebijakan keamanan formal.
 */
fun kekuatanSandi(s: String): Int {
    // Under 10 characters scores 0 whatever the mix. "Abcdefgh1!" scores 3, and a 14-letter
    // all-lowercase string scores 2. Spaces count as symbols.
    if (s.length < 10) return 0
    var skor = 1
    val hurufBesar = s.any { it.isUpperCase() }
    val hurufKecil = s.any { it.isLowerCase() }
    if (hurufBesar && hurufKecil) skor++
    val angkaSimbol = s.any { it.isDigit() } && s.any { !it.isLetterOrDigit() }
    if (angkaSimbol) skor++
    if (s.length >= 14 && skor < 3) skor++
    return skor.coerceAtMost(3)
}

// ---------------------------------------------------------------------------
//  Pengambilan field pengaturan 2FA dari respons `setup-2fa`.
// ---------------------------------------------------------------------------

/** Ambil field teks pertama yang tersedia (cocok dgn variasi nama field backend). */
private fun JsonObject.ambilTeks(vararg k: String): String? =
    k.firstNotNullOfOrNull { (this[it] as? JsonPrimitive)?.contentOrNull?.takeIf(String::isNotBlank) }

/**
 * Baca secret + URI otpauth dari objek `data` respons `setup-2fa`. Coba sejumlah
 * kunci umum, termasuk parameter `secret=` di dalam URI otpauth sebagai cadangan
 * bila field tersendiri tidak ada.
 */
fun bacaSetup2fa(o: JsonObject): Setup2fa {
    // URI otpauth mentah: terima beberapa nama field.
    val uri = o.ambilTeks("otpauth_url", "otpauth_uri", "provisioning_uri", "otpauth", "uri", "url")

    var secret = o.ambilTeks("secret", "totp_secret", "base32", "key")
    if (secret == null && uri != null) {
        // Used only when no dedicated secret field exists. The capture takes base32 letters in
        // either case and stops at '&', '=' or any other character.
        secret = Regex("""[?&]secret=([A-Z2-7]+)""", RegexOption.IGNORE_CASE)
            .find(uri)?.groupValues?.get(1)
    }
    return Setup2fa(secret, uri?.takeIf { it.startsWith("otpauth://") })
}

/** Kelompokkan secret per 4 huruf agar mudah dibaca untuk input manual. */
fun kelompokkanRahasia(r: String): String =
    r.replace(" ", "").chunked(4).joinToString(" ")
