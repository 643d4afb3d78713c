/*
 * Turns raw security-log JSON rows into display-ready activity items and decides whether a warning
 * hint should be shown again. keAktivitas reads the action code, the detail object and the user
 * agent, takes the title from LABEL or from manusiawikan, takes the category from
 * kategoriDariKode, and sums up the device. idPeringatanTerbaru and tampilkanSaran compare the
 * highest warning id in a list with an id the caller stored when the hint was dismissed, where a
 * negative value means never dismissed. A warning without an id counts as 0, so it never brings
 * back a hint that was dismissed at 0 or higher.
 */
package id.valviren.co.feature.akun

import id.valviren.co.core.data.teks
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Maps known action codes to a title and category, and some codes share one label, such as the two
 * logout codes and the two cancel codes. Codes not listed here get their title from manusiawikan
 * and their category from the prefix rules.
 */
private val LABEL = mapOf(
    "auth.merchant_login"     to ("Masuk ke akun" to KategoriAktivitas.MASUK),
    "auth.logout"             to ("Keluar dari akun" to KategoriAktivitas.MASUK),
    "auth.merchant_logout"    to ("Keluar dari akun" to KategoriAktivitas.MASUK),
    "auth.login_failed"       to ("Percobaan masuk gagal" to KategoriAktivitas.PERINGATAN),
    "auth.captcha_failed"     to ("Captcha salah saat masuk" to KategoriAktivitas.PERINGATAN),
    "auth.refresh_reuse"      to ("Sesi dicurigai dipakai ulang — perangkat dikeluarkan" to KategoriAktivitas.PERINGATAN),
    "user.2fa_disable"        to ("Verifikasi dua langkah dimatikan" to KategoriAktivitas.PERINGATAN),
    "user.password_change"    to ("Kata sandi diganti" to KategoriAktivitas.KEAMANAN),
    "user.2fa_enable"         to ("Verifikasi dua langkah diaktifkan" to KategoriAktivitas.KEAMANAN),
    "device.revoke"           to ("Perangkat dikeluarkan" to KategoriAktivitas.KEAMANAN),
    "perangkat.keluarkan"     to ("Perangkat dikeluarkan" to KategoriAktivitas.KEAMANAN),
    "credential.create"       to ("Kunci API dibuat" to KategoriAktivitas.KEAMANAN),
    "credential.rotate"       to ("Secret kunci API dirotasi" to KategoriAktivitas.KEAMANAN),
    "credential.revoke"       to ("Kunci API dicabut" to KategoriAktivitas.KEAMANAN),
    "webhook.secret_rotate"   to ("Secret webhook diganti" to KategoriAktivitas.KEAMANAN),
    "webhook.settings_update" to ("Pengaturan webhook diubah" to KategoriAktivitas.PERUBAHAN),
    "webhook.delivery_retry"  to ("Event webhook dikirim ulang" to KategoriAktivitas.PERUBAHAN),
    "webhook.replay_failed"   to ("Event webhook gagal dikirim ulang semua" to KategoriAktivitas.PERUBAHAN),
    "merchant.profile_update" to ("Profil bisnis diubah" to KategoriAktivitas.PERUBAHAN),
    "team.invite"             to ("Anggota tim diundang" to KategoriAktivitas.PERUBAHAN),
    "team.remove"             to ("Anggota tim dihapus" to KategoriAktivitas.PERUBAHAN),
    "kyc.submit"              to ("Data diri dikirim untuk verifikasi" to KategoriAktivitas.PERUBAHAN),
    "dokumen.unggah"          to ("Dokumen verifikasi diunggah" to KategoriAktivitas.PERUBAHAN),
    "transfer.create"         to ("Batch transfer dibuat" to KategoriAktivitas.TRANSAKSI),
    "transfer.cancel"         to ("Batch transfer dibatalkan" to KategoriAktivitas.TRANSAKSI),
    "transfer.batal"          to ("Batch transfer dibatalkan" to KategoriAktivitas.TRANSAKSI),
    "pengaduan.buat"          to ("Pengaduan diajukan" to KategoriAktivitas.TRANSAKSI),
    "pengaduan.balas"         to ("Balasan pengaduan dikirim" to KategoriAktivitas.TRANSAKSI),
)

/** Kode yang tak dikenal → kalimat ramah (garis bawah/titik → spasi, kapital awal). */
internal fun manusiawikan(kode: String): String {
    // Example: "team.member_added" becomes "team member added", and the next step turns it into
    // "Team member added".
    val bersih = kode.replace('.', ' ').replace('_', ' ').trim()
    val h = bersih.replaceFirstChar { it.uppercase() }
    // A code made only of dots, underscores or spaces ends up blank and yields the generic word.
    return h.ifBlank { "Aktivitas" }
}

internal fun kategoriDariKode(kode: String): KategoriAktivitas {
    // The table is checked before the rules, so "webhook.replay_failed" stays PERUBAHAN even
    // though it contains "failed".
    LABEL[kode]?.let { return it.second }
    return when {
        // This is checked first and ignores case, so an unlisted "auth.otp_failed" becomes
        // PERINGATAN, not MASUK.
        kode.contains("fail", true) || kode.contains("gagal", true) -> KategoriAktivitas.PERINGATAN
        kode.startsWith("auth.") -> KategoriAktivitas.MASUK
        kode.startsWith("transfer.") || kode.startsWith("pengaduan.") -> KategoriAktivitas.TRANSAKSI
        // Anything else, such as an unlisted webhook code, falls through to LAIN.
        kode.startsWith("user.") || kode.startsWith("credential.") -> KategoriAktivitas.KEAMANAN
        else -> KategoriAktivitas.LAIN
    }
}

/** Ringkas string User-Agent aplikasi kita (`<App>/<versi> (<model>; …)`) jadi model; UA browser → "Nama di OS". null bila tak bermakna. */
internal fun perangkatDariUa(ua: String?): String? {
    if (ua.isNullOrBlank()) return null
    // Takes the text between "(" and the first ";", e.g. "ValviRen-Android/1.2 (Pixel 7; Android
    // 14)" gives "Pixel 7".
    val appUa = Regex("^ValviRen-Android/[^ ]+ \\(([^;]+);").find(ua)
    // Uses the captured model text between "(" and the first ";".
    if (appUa != null) return rapikanModel(appUa.groupValues[1])
    if (ua.contains("Mozilla", true)) {
        // Order matters, because Edge and Opera user agents also contain "Chrome" and Chrome ones
        // contain "Safari", so the first match has to be the most specific.
        val browser = listOf(
            "Edg" to "Edge", "OPR" to "Opera", "Firefox" to "Firefox",
            "Chrome" to "Chrome", "Safari" to "Safari",
        ).firstOrNull { ua.contains(it.first) }?.second ?: "Browser"
        // Android is checked before Linux because Android user agents also contain "Linux". When
        // nothing matches, only the browser name is returned.
        val os = listOf(
            "Android" to "Android", "iPhone" to "iPhone", "Windows" to "Windows",
            "Mac OS" to "macOS", "Linux" to "Linux",
        ).firstOrNull { ua.contains(it.first) }?.second
        // Example: "Chrome di Windows".
        return if (os != null) "$browser di $os" else browser
    }
    // Any other client string is cut to its first 40 characters.
    return ua.take(40) // UA lain — cuplik ringkas
}

/** Isi baris log keamanan → item Aktivitas siap-tampil. */
internal fun keAktivitas(o: JsonObject): Aktivitas {
    // The fallback "aktivitas" is not in LABEL, so the title becomes "Aktivitas" and the category
    // becomes LAIN.
    val kode = teks(o, "action", "aksi", "event") ?: "aktivitas"
    val detail = o["detail"] as? JsonObject
    // A device name from the detail object wins, with the app prefix stripped before tidying. Only
    // when it is absent is the user agent parsed.
    val perangkat = detail?.let { teks(it, "perangkat") }?.removePrefix("Aplikasi ValviRen di ")?.let { rapikanModel(it) }
        ?: perangkatDariUa(teks(o, "user_agent"))
    // The reason comes first, then the environment label. Environment values other than sandbox
    // and production add nothing.
    val ket = buildList {
        detail?.let { teks(it, "alasan") }?.let { add("Alasan: $it") }
        when (detail?.let { teks(it, "environment") }) {
            "sandbox" -> add("Sandbox")
            "production" -> add("Produksi")
        }
    }
    // The id is parsed from the primitive's content, so a missing or non-numeric id gives null.
    // The title is looked up in the table before any fallback, in the same order as the category.
    return Aktivitas(
        id = (o["id"] as? JsonPrimitive)?.content?.toLongOrNull(),
        kode = kode,
        judul = LABEL[kode]?.first ?: manusiawikan(kode),
        kategori = kategoriDariKode(kode),
        perangkat = perangkat,
        ip = teks(o, "ip", "ip_address"),
        waktu = teks(o, "created_at", "waktu"),
        keterangan = ket,
    )
}

/** id peringatan terbaru di list; 0 bila tidak ada peringatan. */
internal fun idPeringatanTerbaru(items: List<Aktivitas>): Long =
    items.filter { it.kategori == KategoriAktivitas.PERINGATAN }.maxOfOrNull { it.id ?: 0L } ?: 0L

/**
 * Saran tampil bila belum pernah ditutup (ditutupPada < 0), atau bila id peringatan
 * terbaru sekarang LEBIH besar dari id saat saran ditutup → ada peringatan baru.
 */
internal fun tampilkanSaran(ditutupPada: Long, items: List<Aktivitas>): Boolean =
    ditutupPada < 0L || idPeringatanTerbaru(items) > ditutupPada
