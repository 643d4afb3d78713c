package id.valviren.co.feature.beranda

import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.RingkasanResp
import java.time.Duration
import java.time.OffsetDateTime
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

/**
 * Aturan tampilan beranda.
 */

/** Instruksi dana yang batasnya paling dekat — "butuh tindakan dananya". */
fun pilihPerluDana(daftar: List<BatchDetail>): BatchDetail? =
    daftar.sortedWith(
        compareBy<BatchDetail, OffsetDateTime?>(nullsLast(naturalOrder())) {
            // A missing or unparseable batasAt becomes null and sorts last, so a valid deadline
            // always wins. An empty list gives null.
            it.instruksiDana?.batasAt?.let { s -> runCatching { OffsetDateTime.parse(s) }.getOrNull() }
        }
    ).firstOrNull()

/**
 * Sisa waktu sampai [batasIso] (ISO 8601) sebagai teks ringkas ("5 j 23 m",
 * "12 m"). null kalau batas tidak ada/terlewat. [sekarang] bisa diinjeksi
 * untuk test.
 */
fun sisaWaktu(batasIso: String?, sekarang: OffsetDateTime = OffsetDateTime.now()): String? {
    val batas = batasIso?.let { runCatching { OffsetDateTime.parse(it) }.getOrNull() } ?: return null
    val d = Duration.between(sekarang, batas)
    // A zero or past duration returns null, so "< 1 m" appears only when under one minute remains.
    if (d.isNegative || d.isZero) return null
    val jam = d.toHours()
    // Example: 5 h 23 m left gives toHours 5 and 323 % 60 = 23, so "5 j 23 m".
    val menit = d.toMinutes() % 60
    return when {
        jam >= 1 -> "$jam j $menit m"
        menit >= 1 -> "$menit m"
        else -> "< 1 m"
    }
}

/** True kalau batas tinggal < 3 jam (mendesak, ubah aksen). */
fun mendesak(batasIso: String?, sekarang: OffsetDateTime = OffsetDateTime.now()): Boolean {
    val batas = batasIso?.let { runCatching { OffsetDateTime.parse(it) }.getOrNull() } ?: return false
    val mnt = Duration.between(sekarang, batas).toMinutes()
    // toMinutes truncates, so 2 h 59 m 59 s (179) counts but 3 h does not. A deadline passed under
    // a minute ago still gives 0.
    return mnt in 0..179
}

/**
 * Hitung jumlah batch per tahap dari bucket per-status (`.batch`).
 * Mapping tahap:
 *  - DITINJAU      ← ditinjau + diajukan
 *  - MENUNGGU_DANA ← menunggu_dana
 *  - DIPROSES      ← dana_diterima + diproses
 *  - DIBAYAR       ← dibayar
 */
fun jumlahTahap(r: RingkasanResp): Map<Tahap, Int> {
    // A missing status key counts as zero.
    fun n(k: String) = r.perStatus[k]?.batch ?: 0
    // Insertion order is the stage display order.
    return linkedMapOf(
        Tahap.DITINJAU to (n("ditinjau") + n("diajukan")),
        Tahap.MENUNGGU_DANA to n("menunggu_dana"),
        Tahap.DIPROSES to (n("dana_diterima") + n("diproses")),
        Tahap.DIBAYAR to n("dibayar")
    )
}

/**
 * True kalau tenant belum punya satu pun batch (merchant baru).
 * [r] null = ringkasan belum dimuat → jangan anggap baru.
 */
fun merchantBaru(r: RingkasanResp?, terbaru: List<BatchDetail>): Boolean {
    if (r == null) return false
    val ada = terbaru.isNotEmpty() || r.perStatus.values.sumOf { it.batch } > 0
    return !ada
}

/**
 * True kalau teks status terindikasi menunggu tanggapan/tindakan klien
 * (tenant) — bukan sekadar "dalam proses". Heuristik berdasarkan kata kunci.
 */
fun menungguTanggapanKlien(status: String): Boolean {
    val s = status.lowercase()
    if (s == "pending_user") return true // token backend: menunggu tanggapan klien
    // The staff/petugas check runs before the client keywords, so a status containing both gives
    // false.
    if ("staff" in s || "petugas" in s) return false
    val kunci = listOf(
        "customer", "client", "klien", "merchant",
        "pelanggan", "tanggapan_anda",
    )
    return kunci.any { it in s }
}

/**
 * Label "diperbarui …" dari selisih [padaMs] (stempel ms ringkasan terakhir)
 * ke [sekarangMs]. null saat [padaMs] belum ada. Murni agar bisa di-test.
 */
fun labelDiperbarui(padaMs: Long?, sekarangMs: Long = System.currentTimeMillis()): String? {
    if (padaMs == null) return null
    // A negative gap from clock skew becomes 0, giving "baru saja". For example, 150 minutes shows
    // "2 jam lalu".
    val menit = ((sekarangMs - padaMs) / 60_000L).coerceAtLeast(0L)
    return when {
        menit < 1L -> "Diperbarui baru saja"
        menit < 60L -> "Diperbarui ${menit} menit lalu"
        else -> {
            val jam = menit / 60L
            "Diperbarui ${jam} jam lalu"
        }
    }
}
