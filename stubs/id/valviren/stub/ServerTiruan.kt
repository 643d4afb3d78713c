/*
 * STAND-IN: pengganti API merchant ValviRen (yang dideklarasikan `ValviRenApi`/`AuthRefreshApi`) dan
 * halaman `/status` situs publiknya, untuk menjalankan dan menguji aplikasi di sini. Bukan layanan
 * sebenarnya. Semua data di memori; hilang saat server berhenti.
 *
 * Standalone: `mvn -B -q test-compile exec:java -Dexec.mainClass=id.valviren.stub.ServerTiruanKt
 * -Dexec.classpathScope=test -Dexec.arguments=8080` (see README.md).
 */
package id.valviren.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.Instant
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Permintaan yang sudah diurai; [perangkat] terisi untuk jalur yang butuh token akses. */
class Permintaan(
    val metode: String,
    val jalur: String,
    val kueri: Map<String, String>,
    private val kepala: Map<String, String>,
    val badan: ByteArray,
    val ip: String,
) {
    var param: List<String> = emptyList()
    var perangkat: Perangkat? = null
    val merchant: Merchant get() = perangkat!!.merchant

    fun header(nama: String): String? = kepala[nama.lowercase()]
    val ua: String? get() = header("User-Agent")

    /** Halaman daftar dari kueri: `limit` 1–100 (bawaan 50) dan `offset` ≥ 0. */
    val limit: Int get() = (kueri["limit"]?.toIntOrNull() ?: 50).coerceIn(1, 100)
    val offset: Int get() = (kueri["offset"]?.toIntOrNull() ?: 0).coerceAtLeast(0)

    /** Lingkungan dari header `X-Lingkungan`; sandbox bila tidak ada. */
    val lingkungan: String get() = when (val l = header("X-Lingkungan")?.lowercase() ?: "sandbox") {
        "sandbox", "production" -> l
        else -> throw GalatApi(400, "LINGKUNGAN_TIDAK_SAH", "Lingkungan harus sandbox atau production.")
    }

    fun json(): JsonObject = runCatching { Json.parseToJsonElement(String(badan)) as JsonObject }
        .getOrElse { throw GalatApi(400, "BODY_TIDAK_SAH", "Badan permintaan bukan objek JSON yang sah.") }
}

/** Jawaban mentah (HTML, atau JSON dengan status selain 200). */
class Jawaban(val status: Int, val isi: String, val jenis: String = "application/json; charset=utf-8")

private class Rute(val metode: String, val pola: Regex, val publik: Boolean, val aksi: (Permintaan) -> Any)

class ServerTiruan(
    /** Jeda antar tahap pemrosesan batch setelah dana diterima (dana_diterima → diproses → dibayar). */
    internal val jedaProsesMs: Long = 1_500,
) {
    private var server: HttpServer? = null
    private val rute = mutableListOf<Rute>()
    internal val kunci = ReentrantLock()
    private val pengirim = Executors.newSingleThreadExecutor { r -> Thread(r, "tiruan-webhook").apply { isDaemon = true } }
    private var penjadwal: ScheduledExecutorService? = null
    private val http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build()

    // ---- Keadaan ----
    internal val semuaMerchant = mutableListOf<Merchant>()
    internal val semuaPerangkat = mutableListOf<Perangkat>()
    internal val semuaToken = HashMap<String, Token>()
    internal val semuaCaptcha = HashMap<String, Captcha>()
    internal val gagalMasuk = HashMap<String, MutableList<Instant>>()
    internal val terkunciSampai = HashMap<String, Instant>()
    internal val semuaBatch = mutableListOf<Batch>()
    internal val semuaTiket = mutableListOf<Tiket>()
    internal val semuaKredensial = mutableListOf<Kredensial>()
    internal val webhook = HashMap<String, SetelanWebhook>()
    internal val semuaPengiriman = mutableListOf<Pengiriman>()
    internal var pemeliharaan = false
    internal var gangguan = false
    internal var pesanPemeliharaan = "Sistem sedang dalam pemeliharaan terjadwal."
    internal val riwayatLayanan = mutableListOf<Triple<Instant, String, String>>()
    internal var versiMinimum = 1
    internal var versiTerbaru = 1
    internal var namaTerbaru = "1.0.0"
    internal var tokenPushTerakhir: String? = null
    private var urutan = 0L
    internal fun nomorBerikut(): Long = ++urutan

    val url: String get() = "http://127.0.0.1:${checkNotNull(server) { "Server belum dimulai" }.address.port}"

    init {
        daftarRuteAkun()
        daftarRuteTransfer()
        daftarRuteLayanan()
    }

    internal fun rute(metode: String, pola: String, publik: Boolean = false, aksi: (Permintaan) -> Any) {
        rute += Rute(metode, Regex(pola.replace(Regex("\\{[^}]+}"), "([^/]+)")), publik, aksi)
    }

    /** Mulai mendengar di 127.0.0.1:[port] (0 = port bebas). */
    fun mulai(port: Int = 0): ServerTiruan {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> ex.use { layani(it) } }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "tiruan-http").apply { isDaemon = true } }
        s.start()
        server = s
        penjadwal = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "tiruan-jadwal").apply { isDaemon = true } }
            .also { it.scheduleWithFixedDelay({ kunci.withLock { majukanWaktu() } }, 200, 200, TimeUnit.MILLISECONDS) }
        return this
    }

    fun henti() {
        server?.stop(0)
        penjadwal?.shutdownNow()
        pengirim.shutdownNow()
    }

    // ---- Kait operator (untuk uji dan jalankan manual) ----

    /** Daftarkan akun merchant aktif (tanpa captcha), seperti petugas membuat akun. */
    fun tambahMerchant(email: String, sandi: String, namaLengkap: String = "Pemilik Uji", namaUsaha: String = "Toko Uji"): String =
        kunci.withLock { buatMerchant(email, sandi, namaLengkap, namaUsaha, null, "active").uuid }

    /** Jawaban captcha untuk [token]; null bila tidak dikenal. */
    fun jawabanCaptcha(token: String): String? = kunci.withLock { semuaCaptcha[token]?.jawaban }

    /** Jawaban captcha yang terakhir diberikan (yang kini tampil di aplikasi); null bila tidak ada. */
    fun jawabanCaptchaTerbaru(): String? = kunci.withLock { semuaCaptcha.values.maxByOrNull { it.kedaluwarsa }?.jawaban }

    /** Nyalakan 2FA pada akun [email], seperti dari aplikasi; mengembalikan rahasianya (kode: [Totp.kode]). */
    fun aktifkan2fa(email: String): String = kunci.withLock {
        Totp.rahasiaBaru().also { r -> semuaMerchant.first { it.email == email.lowercase() }.totp = r }
    }

    /** Akhiri masa berlaku semua token akses yang ada (token segar tetap berlaku). */
    fun kedaluwarsakanTokenAkses() = kunci.withLock {
        semuaToken.values.filter { it.akses }.forEach { it.kedaluwarsa = sekarang().minusSeconds(1) }
    }

    fun aturPemeliharaan(aktif: Boolean, pesan: String = pesanPemeliharaan) = kunci.withLock {
        if (aktif != pemeliharaan) riwayatLayanan += Triple(
            sekarang(), "Pemeliharaan",
            if (aktif) "Pemeliharaan dimulai: $pesan" else "Pemeliharaan selesai, layanan kembali normal",
        )
        pemeliharaan = aktif; pesanPemeliharaan = pesan
    }

    fun aturVersi(minimum: Int, terbaru: Int = maxOf(minimum, versiTerbaru), nama: String = namaTerbaru) = kunci.withLock {
        versiMinimum = minimum; versiTerbaru = terbaru; namaTerbaru = nama
    }

    /** Gangguan server: selama aktif, setiap jalur yang butuh sesi menjawab 500. */
    fun aturGangguan(aktif: Boolean) = kunci.withLock { gangguan = aktif }

    /** Token push terakhir yang dikirim aplikasi. */
    fun tokenPush(): String? = kunci.withLock { tokenPushTerakhir }

    /** Pengumuman untuk semua merchant (notifikasi `pengumuman`). */
    fun umumkan(judul: String, isi: String) = kunci.withLock {
        semuaMerchant.forEach { beriTahu(it, "pengumuman", judul, isi) }
    }

    /** Balasan petugas pada tiket: status menunggu tanggapan merchant, notifikasi `ticket_replied`. */
    fun balasPetugas(tiketId: String, isi: String) = kunci.withLock {
        val t = semuaTiket.first { it.uuid == tiketId }
        t.balasan += balasanJson("petugas", "Petugas ValviRen", isi)
        t.status = "pending_user"; t.diperbarui = sekarang()
        beriTahu(t.merchant, "ticket_replied", "Balasan untuk ${t.nomor}", isi.take(140), tiketId = t.uuid)
    }

    /** Atur URL webhook merchant [email] seperti lewat API (null = nonaktif). */
    fun aturWebhook(email: String, url: String?, lingkungan: String = "sandbox") = kunci.withLock {
        val m = semuaMerchant.first { it.email == email.lowercase() }
        webhook.getOrPut("${m.uuid}|$lingkungan") { SetelanWebhook() }.url = url
    }

    /** Peristiwa [jenis] untuk merchant [email]: dicatat dan dikirim ke webhook lingkungan itu, bila diatur. */
    fun picuEvent(email: String, jenis: String, lingkungan: String = "sandbox") = kunci.withLock {
        val m = semuaMerchant.first { it.email == email.lowercase() }
        kirimEvent(m, lingkungan, jenis, buildJsonObject { put("merchant_id", m.kode) })
    }

    /** Ubah status merchant (mis. `suspended`). */
    fun ubahStatusMerchant(email: String, status: String) = kunci.withLock {
        semuaMerchant.first { it.email == email.lowercase() }.status = status
    }

    // ---- Pelayanan HTTP ----

    private fun layani(ex: HttpExchange) {
        val jawab: Any = try {
            val uri = ex.requestURI
            val p = Permintaan(
                ex.requestMethod.uppercase(),
                uri.rawPath.trim('/'),
                uraiKueri(uri.rawQuery),
                ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
                ex.requestBody.readBytes(),
                ex.remoteAddress.address.hostAddress,
            )
            val cocok = rute.filter { it.pola.matches(p.jalur) }
            val r = cocok.firstOrNull { it.metode == p.metode }
                ?: if (cocok.isEmpty()) throw GalatApi(404, "TIDAK_DITEMUKAN", "Jalur tidak ditemukan.")
                else throw GalatApi(405, "METODE_TIDAK_DIIZINKAN", "Metode tidak diizinkan.")
            p.param = r.pola.matchEntire(p.jalur)!!.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            kunci.withLock {
                // Maintenance holds every change except those under v1/auth/ (signing in and out, sign-up,
                // password reset); reads keep working.
                if (pemeliharaan && p.metode != "GET" && !p.jalur.startsWith("v1/auth/"))
                    throw GalatApi(503, "PEMELIHARAAN", pesanPemeliharaan)
                if (gangguan && !r.publik) throw GalatApi(500, "GANGGUAN", "Server sedang mengalami gangguan.")
                if (!r.publik) p.perangkat = periksaAkses(p)
                r.aksi(p)
            }
        } catch (g: GalatApi) {
            g
        } catch (e: Exception) {
            GalatApi(500, "GALAT_SERVER", "Terjadi galat pada server: ${e.message}")
        }
        val (status, isi, jenis) = when (jawab) {
            is GalatApi -> {
                jawab.header.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
                Triple(jawab.status, buildJsonObject { put("message", jawab.message); put("code", jawab.kode) }.toString(), "application/json; charset=utf-8")
            }
            is Jawaban -> Triple(jawab.status, jawab.isi, jawab.jenis)
            is JsonElement -> Triple(200, jawab.toString(), "application/json; charset=utf-8")
            else -> error("jawaban tak dikenal")
        }
        val bait = isi.toByteArray()
        ex.responseHeaders.add("Content-Type", jenis)
        ex.sendResponseHeaders(status, if (bait.isEmpty()) -1 else bait.size.toLong())
        if (bait.isNotEmpty()) ex.responseBody.write(bait)
    }

    private fun uraiKueri(q: String?): Map<String, String> =
        q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun periksaAkses(p: Permintaan): Perangkat {
        val nilai = p.header("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
            ?: throw GalatApi(401, "TOKEN_TIDAK_ADA", "Sesi tidak ditemukan. Silakan masuk.")
        val t = semuaToken[nilai]?.takeIf { it.akses && !it.dicabut && it.perangkat.dicabut == null }
            ?: throw GalatApi(401, "TOKEN_TIDAK_SAH", "Sesi tidak sah atau sudah berakhir.")
        if (t.kedaluwarsa <= sekarang()) throw GalatApi(401, "TOKEN_KEDALUWARSA", "Sesi kedaluwarsa.")
        val d = t.perangkat
        if (d.merchant.status in setOf("suspended", "rejected"))
            throw GalatApi(403, "AKUN_DITANGGUHKAN", "Akun merchant ditangguhkan atau ditolak.")
        d.terakhir = sekarang(); d.ip = p.ip; p.ua?.let { d.ua = it }
        return d
    }

    // ---- Peristiwa: aktivitas, notifikasi, webhook ----

    internal fun catat(m: Merchant, aksi: String, p: Permintaan?, vararg detail: Pair<String, String?>) {
        m.aktivitas += buildJsonObject {
            put("id", nomorBerikut()); put("action", aksi)
            putJsonObject("detail") {
                p?.perangkat?.let { put("perangkat", labelPerangkat(it.ua)) }
                detail.forEach { (k, v) -> if (v != null) put(k, v) }
            }
            put("user_agent", p?.ua); put("ip", p?.ip); put("created_at", iso(sekarang()))
        }
    }

    internal fun beriTahu(m: Merchant, identifier: String, subjek: String, isi: String, batchId: String? = null, tiketId: String? = null) {
        m.notifikasi += Notifikasi(uuidBaru(), identifier, subjek, isi, batchId, tiketId, sekarang())
    }

    /** Catat pengiriman event ke URL webhook lingkungan itu (bila diatur), lalu kirim di latar. */
    internal fun kirimEvent(m: Merchant, lingkungan: String, jenis: String, data: JsonObject) {
        val url = webhook["${m.uuid}|$lingkungan"]?.url ?: return
        val muatan = buildJsonObject {
            put("id", "evt_" + hexAcak(12)); put("type", jenis); put("created_at", iso(sekarang()))
            put("environment", lingkungan); put("data", data)
        }.toString()
        val k = Pengiriman(nomorBerikut(), m, lingkungan, jenis, url, muatan, sekarang())
        semuaPengiriman += k
        jadwalkanKirim(k)
    }

    /** POST muatan yang ditandatangani HMAC-SHA256; 2xx = delivered, selain itu failed. */
    internal fun jadwalkanKirim(k: Pengiriman) {
        k.status = "pending"
        val rahasia = webhook["${k.merchant.uuid}|${k.lingkungan}"]?.rahasia
        pengirim.execute {
            val t = sekarang().epochSecond
            val req = HttpRequest.newBuilder(URI(k.url)).timeout(Duration.ofSeconds(5))
                .header("Content-Type", "application/json")
                .header("X-ValviRen-Event", k.event)
                .header("X-ValviRen-Delivery", k.id.toString())
                .apply { if (rahasia != null) header("X-ValviRen-Signature", "t=$t,v1=" + hex(hmac("HmacSHA256", rahasia.toByteArray(), "$t.${k.muatan}".toByteArray()))) }
                .POST(HttpRequest.BodyPublishers.ofString(k.muatan)).build()
            val hasil = runCatching { http.send(req, HttpResponse.BodyHandlers.discarding()).statusCode() }
            kunci.withLock {
                k.percobaan++
                k.statusHttp = hasil.getOrNull()
                val ok = hasil.getOrNull() in 200..299
                k.status = if (ok) "delivered" else "failed"
                k.diserahkan = if (ok) sekarang() else k.diserahkan
                k.galat = when {
                    ok -> null
                    hasil.isFailure -> hasil.exceptionOrNull()?.let { it.message ?: it.javaClass.simpleName }
                    else -> "HTTP ${hasil.getOrNull()}"
                }
            }
        }
    }

    // ---- Waktu berjalan: batas dana, pemrosesan batch ----

    private fun majukanWaktu() {
        val kini = sekarang()
        for (b in semuaBatch) when {
            b.status == "menunggu_dana" && kini > b.batasDana ->
                batalkanBatch(b, "Batas waktu pendanaan terlewat", null)
            b.status == "dana_diterima" && kini >= b.danaDiterimaAt!!.plusMillis(jedaProsesMs) -> {
                b.status = "diproses"; b.diprosesAt = kini
                b.items.forEach { it.status = "diproses" }
                kirimEvent(b.merchant, b.lingkungan, "batch.processing", ringkasEvent(b))
            }
            b.status == "diproses" && kini >= b.diprosesAt!!.plusMillis(jedaProsesMs) -> selesaikanBatch(b)
        }
    }

    // ---- Bantuan bersama ----

    internal fun buatMerchant(email: String, sandi: String, nama: String, usaha: String, telepon: String?, status: String): Merchant =
        Merchant(uuidBaru(), email.trim().lowercase(), hashSandi(sandi), nama, usaha, telepon, status, "VR" + digitAcak(6), sekarang())
            .also { semuaMerchant += it }
            // Signing up opens the business application; the merchant completes it from the app.
            .also { it.berkas = buildJsonObject { put("status", "submitted"); put("submitted_at", iso(it.dibuat)) } }

    internal fun balasanJson(dari: String, nama: String, isi: String): JsonObject = buildJsonObject {
        put("uuid", uuidBaru()); put("dari", dari); put("nama", nama); put("body", isi); put("created_at", iso(sekarang()))
    }
}

/** Label perangkat dari User-Agent aplikasi `ValviRen-Android/<versi> (<model>; Android <rilis>)`. */
internal fun labelPerangkat(ua: String?): String? {
    val m = Regex("^ValviRen-Android/([^ ]+) \\(([^;]+); Android ([^)]+)\\)").find(ua ?: return null)
    return if (m != null) "Aplikasi ValviRen di ${m.groupValues[2].trim()}" else ua.take(60)
}

/** Jalankan sendiri: `... -Dexec.arguments=<port>`; port bawaan 8080. Mengisi satu akun contoh. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val s = ServerTiruan().mulai(port)
    s.tambahMerchant("demo@valviren.test", "Demo12345", "Demo Pemilik", "Toko Demo")
    println("Stand-in API ValviRen berjalan di ${s.url} (status: ${s.url}/status)")
    println("Akun contoh: demo@valviren.test / Demo12345. Hentikan dengan Ctrl+C.")
    Thread.currentThread().join()
}
