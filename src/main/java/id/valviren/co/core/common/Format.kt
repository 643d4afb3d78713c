package id.valviren.co.core.common

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

// Every date and time the app shows is in WIB, whatever zone the device uses.
private val WIB: ZoneId = ZoneId.of("Asia/Jakarta")
private val LOKAL_ID: Locale = Locale.forLanguageTag("id-ID")
private val FMT_WAKTU = DateTimeFormatter.ofPattern("d MMM yyyy HH.mm", LOKAL_ID)
private val FMT_TANGGAL = DateTimeFormatter.ofPattern("d MMM yyyy", LOKAL_ID)

/** Nominal rupiah bulat, mis. 150000 → "Rp 150.000". */
fun rupiah(nilai: Long): String {
    val angka = String.format(Locale.US, "%,d", nilai).replace(',', '.')
    return if (nilai < 0) "-Rp ${angka.removePrefix("-")}" else "Rp $angka"
}

/** Bentuk ekstensi dari [rupiah]. */
@JvmName("rupiahDari")
fun Long.rupiah(): String = rupiah(this)

// Accepts an offset timestamp ("…Z", "…+07:00"); one without zone is read as UTC.
private fun urai(iso: String): Instant? =
    runCatching { OffsetDateTime.parse(iso).toInstant() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(iso).toInstant(ZoneOffset.UTC) }.getOrNull()

/** Stempel ISO → "17 Jul 2025 06.30 WIB"; null → "—", tak terbaca → teks aslinya. */
fun waktuWib(iso: String?): String {
    if (iso == null) return "—"
    val t = urai(iso) ?: return iso
    return FMT_WAKTU.format(t.atZone(WIB)) + " WIB"
}

/** Stempel ISO → "5 menit lalu"; lebih dari seminggu → tanggal WIB; null/tak terbaca → "—". */
fun waktuRelatif(iso: String?, sekarangMs: Long = System.currentTimeMillis()): String {
    val t = iso?.let(::urai) ?: return "—"
    // A time ahead of the clock (skew) counts as just now.
    val menit = ((sekarangMs - t.toEpochMilli()) / 60_000L).coerceAtLeast(0L)
    return when {
        menit < 1L -> "baru saja"
        menit < 60L -> "$menit menit lalu"
        menit < 24 * 60L -> "${menit / 60L} jam lalu"
        menit < 7 * 24 * 60L -> "${menit / (24 * 60L)} hari lalu"
        else -> FMT_TANGGAL.format(t.atZone(WIB))
    }
}

/** Tanggal WIB hari ini dikurangi [hariLalu] hari, format yyyy-MM-dd (untuk saringan API). */
fun tanggalWib(hariLalu: Long = 0): String = LocalDate.now(WIB).minusDays(hariLalu).toString()
