/*
 * STAND-IN: bagian dari pengganti API merchant ValviRen dan situs publiknya, untuk menjalankan dan
 * menguji aplikasi di sini. Bukan layanan sebenarnya.
 *
 * Tools the stand-in server needs: captcha image, TOTP (RFC 6238), password hashing, HMAC,
 * multipart parsing.
 */
package id.valviren.stub

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

internal val WIB: ZoneId = ZoneId.of("Asia/Jakarta")
internal val acak = SecureRandom()

internal fun sekarang(): Instant = Instant.now()
internal fun iso(i: Instant?): String? = i?.truncatedTo(ChronoUnit.SECONDS)?.toString()
internal fun uuidBaru(): String = UUID.randomUUID().toString()
internal fun hex(b: ByteArray): String = b.joinToString("") { "%02x".format(it) }
internal fun hexAcak(bait: Int): String = hex(ByteArray(bait).also(acak::nextBytes))
internal fun digitAcak(n: Int): String = (1..n).map { acak.nextInt(10) }.joinToString("")
internal fun sha256(s: String): String = hex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))

internal fun hmac(algoritma: String, kunci: ByteArray, data: ByteArray): ByteArray =
    Mac.getInstance(algoritma).run { init(SecretKeySpec(kunci, algoritma)); doFinal(data) }

/** Hash sandi PBKDF2 ber-salt: `salt:hash` dalam hex. */
internal fun hashSandi(sandi: String, salt: String = hexAcak(16)): String {
    val spek = PBEKeySpec(sandi.toCharArray(), salt.toByteArray(), 20_000, 256)
    val h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spek).encoded
    return "$salt:${hex(h)}"
}

internal fun cocokSandi(sandi: String, tersimpan: String): Boolean =
    MessageDigest.isEqual(hashSandi(sandi, tersimpan.substringBefore(':')).toByteArray(), tersimpan.toByteArray())

/** TOTP menurut RFC 6238: HMAC-SHA1, langkah 30 detik, 6 digit, rahasia base32. */
object Totp {
    private const val ABJAD = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    fun rahasiaBaru(): String {
        val b = ByteArray(20).also(acak::nextBytes)
        val sb = StringBuilder()
        var buf = 0; var bit = 0
        for (x in b) {
            buf = (buf shl 8) or (x.toInt() and 0xff); bit += 8
            while (bit >= 5) { sb.append(ABJAD[(buf shr (bit - 5)) and 31]); bit -= 5 }
        }
        if (bit > 0) sb.append(ABJAD[(buf shl (5 - bit)) and 31])
        return sb.toString()
    }

    private fun dekode(s: String): ByteArray {
        val out = ByteArrayOutputStream()
        var buf = 0; var bit = 0
        for (c in s.uppercase().filter { it != '=' && it != ' ' }) {
            buf = (buf shl 5) or ABJAD.indexOf(c).also { require(it >= 0) }; bit += 5
            if (bit >= 8) { out.write((buf shr (bit - 8)) and 0xff); bit -= 8 }
        }
        return out.toByteArray()
    }

    /** Kode 6 digit untuk [rahasia] pada saat [waktuMs]. */
    fun kode(rahasia: String, waktuMs: Long = System.currentTimeMillis()): String {
        val h = hmac("HmacSHA1", dekode(rahasia), ByteBuffer.allocate(8).putLong(waktuMs / 30_000).array())
        val o = h.last().toInt() and 0x0f
        val n = ((h[o].toInt() and 0x7f) shl 24) or ((h[o + 1].toInt() and 0xff) shl 16) or
            ((h[o + 2].toInt() and 0xff) shl 8) or (h[o + 3].toInt() and 0xff)
        return "%06d".format(n % 1_000_000)
    }

    /** Menerima kode langkah sekarang dan satu langkah sebelum/sesudahnya (selisih jam). */
    fun periksa(rahasia: String?, kode: String?): Boolean {
        if (rahasia == null || kode == null || !Regex("\\d{6}").matches(kode.trim())) return false
        val t = System.currentTimeMillis()
        return listOf(-30_000L, 0L, 30_000L).any { kode(rahasia, t + it) == kode.trim() }
    }
}

/** Gambar captcha: soal penjumlahan digambar ke PNG, dikembalikan sebagai data-URI. */
internal fun gambarCaptcha(soal: String): String {
    System.setProperty("java.awt.headless", "true")
    val img = BufferedImage(180, 60, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.color = Color(0xF4, 0xF1, 0xEC); g.fillRect(0, 0, 180, 60)
    // Noise lines and a slight per-character jitter so the text is not a clean glyph run.
    repeat(6) {
        g.color = Color(150 + acak.nextInt(80), 150 + acak.nextInt(80), 150 + acak.nextInt(80))
        g.stroke = BasicStroke(1f + acak.nextFloat())
        g.drawLine(acak.nextInt(180), acak.nextInt(60), acak.nextInt(180), acak.nextInt(60))
    }
    g.font = Font(Font.SANS_SERIF, Font.BOLD, 28)
    var x = 14
    for (c in soal) {
        g.color = Color(acak.nextInt(90), acak.nextInt(90), acak.nextInt(90))
        g.drawString(c.toString(), x, 40 + acak.nextInt(9) - 4)
        x += if (c == ' ') 8 else 20
    }
    g.dispose()
    val out = ByteArrayOutputStream()
    ImageIO.write(img, "png", out)
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
}

/** Satu bagian multipart/form-data. */
internal class Bagian(val nama: String, val namaBerkas: String?, val jenis: String?, val isi: ByteArray)

/** Urai badan multipart/form-data; byte dipetakan 1:1 lewat ISO-8859-1 agar isi biner utuh. */
internal fun uraiMultipart(contentType: String?, badan: ByteArray): List<Bagian> {
    val batas = contentType?.let { Regex("boundary=\"?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
        ?: throw GalatApi(400, "MULTIPART_TIDAK_SAH", "Badan permintaan harus multipart/form-data.")
    val teks = String(badan, Charsets.ISO_8859_1)
    return teks.split("--$batas").drop(1).filter { !it.startsWith("--") }.mapNotNull { potong ->
        val isiAwal = potong.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val kepala = potong.substring(0, isiAwal)
        val disposisi = kepala.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
        val nama = Regex("name=\"([^\"]*)\"").find(disposisi)?.groupValues?.get(1) ?: return@mapNotNull null
        val berkas = Regex("filename=\"([^\"]*)\"").find(disposisi)?.groupValues?.get(1)
        val jenis = kepala.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
        val isi = potong.substring(isiAwal + 4).removeSuffix("\r\n")
        Bagian(nama, berkas, jenis, isi.toByteArray(Charsets.ISO_8859_1))
    }
}
