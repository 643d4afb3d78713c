/*
 * STAND-IN: bagian dari pengganti API merchant ValviRen dan situs publiknya, untuk menjalankan dan
 * menguji aplikasi di sini. Bukan layanan sebenarnya.
 *
 * App version check, the public `/status` page, notifications, complaints, and the developer area
 * (API credentials, webhook, deliveries).
 */
package id.valviren.stub

import java.net.URI
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Kategori pengaduan: kode, label, SLA (jam), dihitung hari kerja. */
private val KATEGORI = listOf(
    listOf("transaksi", "Transaksi: transfer gagal atau tertunda", 24, false),
    listOf("dana", "Pendanaan dan pengembalian dana", 24, false),
    listOf("akun", "Akun dan verifikasi", 48, true),
    listOf("api", "API dan webhook", 48, true),
    listOf("lainnya", "Lainnya", 72, true),
)
private val FMT_WIB = DateTimeFormatter.ofPattern("d MMM yyyy HH.mm", Locale.forLanguageTag("id"))
private fun wib(i: Instant) = FMT_WIB.format(i.atZone(WIB)) + " WIB"
private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

internal fun ServerTiruan.daftarRuteLayanan() {
    rute("GET", "v1/app/versi", publik = true) { p ->
        if ((p.kueri["platform"] ?: "android") != "android") tidakSah("Platform tidak didukung.")
        val build = p.kueri["build"]?.toIntOrNull() ?: throw GalatApi(400, "BUILD_WAJIB", "Parameter build wajib angka.")
        val wajib = build < versiMinimum
        buildJsonObject {
            put("platform", "android"); put("versi_minimum", versiMinimum); put("versi_terbaru", versiTerbaru)
            put("nama_terbaru", namaTerbaru); put("url_toko", "https://play.google.com/store/apps/details?id=id.valviren.co")
            put("pesan_wajib", if (wajib) "Versi aplikasi ini sudah tidak didukung. Perbarui ke $namaTerbaru untuk melanjutkan." else null)
            put("pemeliharaan", pemeliharaan); put("pesan_pemeliharaan", if (pemeliharaan) pesanPemeliharaan else null)
            put("build", build); put("wajib_perbarui", wajib); put("saran_perbarui", !wajib && build < versiTerbaru)
        }
    }

    rute("GET", "status", publik = true) { Jawaban(200, halamanStatus(), "text/html; charset=utf-8") }

    // ---- Notifikasi ----
    rute("GET", "v1/notifikasi") { p ->
        val semua = p.merchant.notifikasi.asReversed()
        val tampil = if (p.kueri["belum_dibaca"] == "true") semua.filter { it.dibaca == null } else semua
        buildJsonObject {
            put("belum_dibaca", semua.count { it.dibaca == null })
            // The inbox sends only the 50 newest; the count covers them all.
            putJsonArray("items") { tampil.take(50).forEach { add(it.keJson()) } }
        }
    }

    rute("POST", "v1/notifikasi/baca") { p ->
        val m = p.merchant
        val sasaran = p.kueri["uuid"]?.ifBlank { null }?.let { u ->
            listOf(m.notifikasi.firstOrNull { it.uuid == u } ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Notifikasi tidak ditemukan."))
        } ?: m.notifikasi
        val baru = sasaran.filter { it.dibaca == null }.onEach { it.dibaca = sekarang() }
        buildJsonObject { put("ditandai", baru.size); put("belum_dibaca", m.notifikasi.count { it.dibaca == null }) }
    }

    rute("GET", "v1/notifikasi/setelan") { p -> setelanJson(p.merchant) }

    rute("PATCH", "v1/notifikasi/setelan") { p ->
        val m = p.merchant
        val b = p.json()
        if (b.isEmpty()) tidakSah("Tidak ada setelan yang diubah.")
        b.forEach { (k, v) ->
            if (k !in m.setelanNotif) tidakSah("Setelan $k tidak dikenal.")
            (v as? JsonPrimitive)?.booleanOrNull ?: tidakSah("Setelan $k harus true atau false.")
        }
        b.forEach { (k, v) -> m.setelanNotif[k] = (v as JsonPrimitive).booleanOrNull!! }
        setelanJson(m)
    }

    // ---- Pengaduan ----
    rute("GET", "v1/pengaduan/kategori") {
        buildJsonObject { putJsonArray("kategori") { KATEGORI.forEach { add(kategoriJson(it)) } } }
    }

    rute("GET", "v1/pengaduan") { p ->
        buildJsonObject {
            put("aktif", p.merchant.status !in setOf("suspended", "rejected"))
            putJsonArray("tickets") { semuaTiket.filter { it.merchant == p.merchant }.asReversed().forEach { add(it.keJson(false)) } }
        }
    }

    rute("POST", "v1/pengaduan") { p ->
        val b = p.json(); val m = p.merchant
        val subjek = b.s("subject") ?: tidakSah("Subjek wajib diisi.")
        if (subjek.length !in 5..150) tidakSah("Subjek 5–150 karakter.")
        val isi = b.s("body") ?: tidakSah("Isi pengaduan wajib diisi.")
        if (isi.length !in 10..5000) tidakSah("Isi pengaduan 10–5000 karakter.")
        val kat = KATEGORI.firstOrNull { it[0] == (b.s("category") ?: "lainnya") } ?: tidakSah("Kategori tidak dikenal.")
        val batchId = b.s("batch_id")
        if (batchId != null && semuaBatch.none { it.id == batchId && it.merchant == m }) tidakSah("Batch terkait tidak ditemukan.")
        val kini = sekarang()
        val urut = semuaTiket.count { it.dibuat.atZone(WIB).toLocalDate() == kini.atZone(WIB).toLocalDate() } + 1
        val t = Tiket(
            uuidBaru(), "ADU-${DateTimeFormatter.ofPattern("yyyyMMdd").format(kini.atZone(WIB))}-${"%04d".format(urut)}", m,
            kategoriJson(kat), subjek, isi, batchId, kini, kini.plus(Duration.ofHours((kat[2] as Int).toLong())),
        )
        semuaTiket += t
        catat(m, "pengaduan.buat", p)
        Jawaban(201, t.keJson(true).toString())
    }

    rute("GET", "v1/pengaduan/{id}") { p -> tiketDari(p).keJson(true) }

    rute("POST", "v1/pengaduan/{id}/balas") { p ->
        val t = tiketDari(p)
        val isi = p.json().s("body") ?: tidakSah("Balasan wajib diisi.")
        if (isi.length > 5000) tidakSah("Balasan maksimal 5000 karakter.")
        if (t.status == "closed") throw GalatApi(409, "TIKET_DITUTUP", "Tiket sudah ditutup.")
        val r = balasanJson("merchant", p.merchant.namaLengkap, isi)
        t.balasan += r; t.status = "open"; t.diperbarui = sekarang()
        catat(p.merchant, "pengaduan.balas", p)
        r
    }

    // ---- Developer: kredensial ----
    rute("GET", "v1/developer/kredensial") { p ->
        buildJsonObject { putJsonArray("credentials") { kredensialMilik(p).asReversed().forEach { add(it.keJson()) } } }
    }

    rute("POST", "v1/developer/kredensial") { p ->
        val l = p.lingkungan
        if (kredensialMilik(p).count { it.dicabut == null } >= 5) throw GalatApi(409, "BATAS_KREDENSIAL", "Maksimal 5 kunci API aktif per lingkungan.")
        val id = nomorBerikut()
        val k = Kredensial(id, p.merchant, l, p.json().s("label") ?: "Kunci API #$id", "vr_${l.take(4)}_" + hexAcak(8), sekarang())
        semuaKredensial += k
        val rahasia = gantiRahasia(k)
        catat(p.merchant, "credential.create", p, "environment" to l)
        Jawaban(201, rahasiaJson(k, rahasia).toString())
    }

    rute("POST", "v1/developer/kredensial/{id}/rotasi") { p ->
        val k = kredensialDari(p)
        k.hashLama = k.hashRahasia; k.lamaSampai = sekarang().plus(Duration.ofHours(24))
        val rahasia = gantiRahasia(k)
        catat(p.merchant, "credential.rotate", p, "environment" to k.lingkungan)
        rahasiaJson(k, rahasia)
    }

    rute("POST", "v1/developer/kredensial/{id}/cabut") { p ->
        val k = kredensialDari(p)
        k.dicabut = sekarang(); k.hashLama = null; k.lamaSampai = null
        catat(p.merchant, "credential.revoke", p, "environment" to k.lingkungan)
        buildJsonObject { put("credential", k.keJson()); put("message", "Kunci API dicabut.") }
    }

    // ---- Developer: webhook ----
    rute("GET", "v1/developer/webhook") { p -> webhookJson(setelanWebhook(p)) }

    rute("PUT", "v1/developer/webhook") { p ->
        val b = p.json()
        if (!b.containsKey("webhook_url")) tidakSah("Kolom webhook_url wajib ada (null untuk menonaktifkan).")
        val url = b.s("webhook_url")
        url?.let { periksaUrl(it) }
        setelanWebhook(p).apply { this.url = url; diperbarui = sekarang() }
        catat(p.merchant, "webhook.settings_update", p, "environment" to p.lingkungan)
        webhookJson(setelanWebhook(p))
    }

    rute("POST", "v1/developer/webhook/rotasi-rahasia") { p ->
        val w = setelanWebhook(p)
        val baru = "whsec_" + hexAcak(24)
        w.rahasiaLama = w.rahasia; w.lamaSampai = w.rahasia?.let { sekarang().plus(Duration.ofHours(24)) }
        w.rahasia = baru; w.diperbarui = sekarang()
        catat(p.merchant, "webhook.secret_rotate", p, "environment" to p.lingkungan)
        buildJsonObject {
            put("webhook_secret", baru); put("previous_secret_expires_at", iso(w.lamaSampai))
            put("message", "Simpan secret ini sekarang; secret tidak ditampilkan lagi.")
        }
    }

    rute("GET", "v1/developer/webhook/pengiriman") { p ->
        val milik = pengirimanMilik(p)
        val status = p.kueri["status"]?.ifBlank { null }
        val cocok = milik.filter { status == null || it.status == status }.asReversed()
        buildJsonObject {
            putJsonArray("deliveries") { cocok.drop(p.offset).take(p.limit).forEach { add(it.keJson()) } }
            put("total", cocok.size)
            putJsonObject("ringkasan") {
                put("total", milik.size); put("delivered", milik.count { it.status == "delivered" })
                put("failed", milik.count { it.status == "failed" }); put("pending", milik.count { it.status == "pending" })
            }
        }
    }

    rute("POST", "v1/developer/webhook/pengiriman/ulangi-gagal") { p ->
        val gagal = pengirimanMilik(p).filter { it.status == "failed" }
        gagal.forEach { jadwalkanKirim(it) }
        catat(p.merchant, "webhook.replay_failed", p, "environment" to p.lingkungan)
        buildJsonObject { put("replayed", gagal.size); put("message", "${gagal.size} event dijadwalkan ulang.") }
    }

    rute("POST", "v1/developer/webhook/pengiriman/{id}/ulangi") { p ->
        val k = pengirimanMilik(p).firstOrNull { it.id == p.param[0].toLongOrNull() }
            ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Pengiriman tidak ditemukan.")
        if (k.status == "pending") throw GalatApi(409, "SEDANG_DIKIRIM", "Pengiriman ini sedang diproses.")
        jadwalkanKirim(k)
        catat(p.merchant, "webhook.delivery_retry", p, "environment" to p.lingkungan)
        buildJsonObject { put("delivery", k.keJson()); put("message", "Event dijadwalkan ulang.") }
    }
}

// ---- Bantuan ----

private fun setelanJson(m: Merchant) = JsonObject(m.setelanNotif.mapValues { JsonPrimitive(it.value) })

private fun kategoriJson(k: List<Any>) = buildJsonObject {
    put("kode", k[0] as String); put("label", k[1] as String); put("sla_jam", k[2] as Int); put("hari_kerja", k[3] as Boolean)
}

private fun ServerTiruan.tiketDari(p: Permintaan): Tiket =
    semuaTiket.firstOrNull { it.uuid == p.param[0] && it.merchant == p.merchant } ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Tiket tidak ditemukan.")

private fun ServerTiruan.kredensialMilik(p: Permintaan) = semuaKredensial.filter { it.merchant == p.merchant && it.lingkungan == p.lingkungan }

private fun ServerTiruan.kredensialDari(p: Permintaan): Kredensial {
    val k = kredensialMilik(p).firstOrNull { it.id == p.param[0].toLongOrNull() } ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Kunci API tidak ditemukan.")
    if (k.dicabut != null) throw GalatApi(409, "KREDENSIAL_DICABUT", "Kunci API sudah dicabut.")
    return k
}

/** Secret baru disimpan sebagai hash; teks aslinya hanya ada di jawaban ini. */
private fun gantiRahasia(k: Kredensial): String {
    val r = "vrsk_" + hexAcak(24)
    k.hashRahasia = sha256(r); k.awalan = r.take(9)
    return r
}

private fun rahasiaJson(k: Kredensial, rahasia: String) = buildJsonObject {
    put("credential", k.keJson()); put("client_secret", rahasia); put("previous_secret_expires_at", iso(k.lamaSampai))
    put("message", "Simpan secret ini sekarang; secret tidak ditampilkan lagi.")
}

private fun ServerTiruan.setelanWebhook(p: Permintaan) = webhook.getOrPut("${p.merchant.uuid}|${p.lingkungan}") { SetelanWebhook() }

private fun ServerTiruan.pengirimanMilik(p: Permintaan) = semuaPengiriman.filter { it.merchant == p.merchant && it.lingkungan == p.lingkungan }

private fun webhookJson(w: SetelanWebhook) = buildJsonObject {
    put("webhook_url", w.url); put("has_secret", w.rahasia != null); put("secret_prefix", w.rahasia?.take(10))
    put("signature", "X-ValviRen-Signature: t=<unix>,v1=<hex HMAC-SHA256(secret, \"<t>.<body>\")>")
    put("previous_secret_expires_at", iso(w.lamaSampai?.takeIf { it > sekarang() })); put("updated_at", iso(w.diperbarui))
}

/** https wajib; http hanya untuk penerima di mesin ini (127.0.0.1/localhost), untuk uji lokal. */
private fun periksaUrl(url: String) {
    if (url.length > 2048) tidakSah("URL terlalu panjang.")
    val u = runCatching { URI(url) }.getOrElse { tidakSah("Format URL tidak sah.") }
    if (u.host.isNullOrBlank()) tidakSah("URL harus memuat nama host.")
    val lokal = u.host in setOf("127.0.0.1", "localhost", "[::1]")
    if (!(u.scheme.equals("https", true) || (u.scheme.equals("http", true) && lokal))) tidakSah("Hanya alamat https:// yang diterima.")
}

/** Halaman status dalam tata letak yang dibaca `uraiStatusLayanan`, dihitung dari keadaan server. */
private fun ServerTiruan.halamanStatus(): String {
    val kini = sekarang()
    val terakhir = semuaPengiriman.takeLast(20).filter { it.status != "pending" }
    val gagalWh = terakhir.count { it.status == "failed" }
    val antre = semuaBatch.count { it.status in setOf("dana_diterima", "diproses") }
    // (name, detail, chip class, label)
    val komponen = listOf(
        listOf("API merchant", if (pemeliharaan) pesanPemeliharaan else "Masuk, akun, dan data transfer",
            if (pemeliharaan) "chip-info" else "chip-success", if (pemeliharaan) "Pemeliharaan" else "Normal"),
        listOf("Pembuatan batch transfer", if (pemeliharaan) "Batch baru ditahan sementara" else null,
            if (pemeliharaan) "chip-info" else "chip-success", if (pemeliharaan) "Pemeliharaan" else "Normal"),
        listOf("Penerimaan dana (rekening virtual)", null, "chip-success", "Normal"),
        listOf("Penyaluran ke bank", "$antre batch dalam antrean", "chip-success", "Normal"),
        if (terakhir.size >= 2 && gagalWh * 2 >= terakhir.size)
            listOf("Pengiriman webhook", "$gagalWh dari ${terakhir.size} pengiriman terakhir gagal", "chip-warning", "Sebagian terganggu")
        else listOf("Pengiriman webhook", if (terakhir.isEmpty()) null else "${terakhir.size} pengiriman terakhir", "chip-success", "Normal"),
    )
    val mode = when {
        pemeliharaan -> "chip-info" to "Pemeliharaan"
        komponen.any { it[2] != "chip-success" } -> "chip-warning" to "Sebagian terganggu"
        else -> "chip-success" to "Semua sistem normal"
    }
    return buildString {
        append("<!doctype html><html lang=\"id\"><head><meta charset=\"utf-8\"><title>Status layanan ValviRen</title></head><body><main>")
        append("<section class=\"card-hc\"><h2>Status layanan ValviRen</h2><p>Diperiksa ${wib(kini)}</p>")
        append("<span class=\"chip ${mode.first}\">${mode.second}</span><ul>")
        for (k in komponen) {
            append("<li><span class=\"block font-medium\">${esc(k[0]!!)}</span>")
            k[1]?.let { append("<span class=\"block text-sm\">${esc(it)}</span>") }
            append("<span class=\"chip ${k[2]}\">${k[3]}</span></li>")
        }
        append("</ul></section>")
        append("<section class=\"card-hc\"><h2>Jam layanan</h2><dl id=\"jam-layanan\">")
        listOf(
            "Pembuatan batch" to "24 jam, setiap hari",
            "Penerimaan dana" to "24 jam; dana dicocokkan otomatis dengan kode dana",
            "Penyaluran ke bank" to "24 jam lewat BI-FAST; SKN/RTGS Senin–Jumat 08.00–15.00 WIB",
            "Dukungan pengaduan" to "Senin–Jumat 08.00–20.00 WIB",
        ).forEach { (dt, dd) -> append("<dt>${esc(dt)}</dt><dd>${esc(dd)}</dd>") }
        append("</dl></section>")
        append("<section class=\"card-hc\"><h2>Kelangsungan layanan</h2><ul id=\"kelangsungan\">")
        listOf(
            "Dana merchant disimpan di rekening penampung terpisah.",
            "Batch yang tidak didanai sebelum batas waktu dibatalkan otomatis.",
            "Penerima yang gagal dikembalikan dananya setelah konfirmasi.",
        ).forEach { append("<li>${esc(it)}</li>") }
        append("</ul></section>")
        append("<section class=\"card-hc\"><h2>Riwayat kejadian</h2><ul id=\"riwayat\">")
        riwayatLayanan.asReversed().forEach { (t, jenis, judul) ->
            append("<li><p>${wib(t)} \u00b7 ${esc(jenis)}</p><p>${esc(judul)}</p></li>")
        }
        append("</ul>")
        if (riwayatLayanan.isEmpty()) append("<p>Belum ada kejadian tercatat.</p>")
        append("</section></main></body></html>")
    }
}
