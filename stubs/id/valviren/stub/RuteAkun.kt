/*
 * STAND-IN: bagian dari pengganti API merchant ValviRen dan situs publiknya, untuk menjalankan dan
 * menguji aplikasi di sini. Bukan layanan sebenarnya.
 *
 * Sign-in (captcha, 2FA, tokens, refresh, sign-out), push token and the account area.
 */
package id.valviren.stub

import java.time.Duration
import java.time.LocalDate
import java.time.Period
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal fun JsonObject.s(k: String): String? = (this[k] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }
internal fun JsonObject.n(k: String): Long? = (this[k] as? JsonPrimitive)?.longOrNull
internal fun JsonObject.b(k: String): Boolean? = (this[k] as? JsonPrimitive)?.booleanOrNull
internal fun pesan(teks: String, vararg lain: Pair<String, Any?>): JsonObject = buildJsonObject {
    put("message", teks)
    lain.forEach { (k, v) ->
        put(k, when (v) { is JsonElement -> v; is Boolean -> JsonPrimitive(v); is Number -> JsonPrimitive(v); else -> JsonPrimitive(v?.toString()) })
    }
}
internal fun tidakSah(pesan: String, kode: String = "VALIDASI"): Nothing = throw GalatApi(422, kode, pesan)

private val POLA_EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val SUMBER_DANA = listOf("gaji", "usaha", "investasi", "warisan", "hibah", "pensiun", "hasil_penjualan_aset", "lainnya")
private val MIME_BOLEH = setOf("application/pdf", "image/jpeg", "image/png", "image/webp")
private const val MAKS_BERKAS = 8 * 1024 * 1024

/** Persyaratan dokumen: (jenis, subjek, label, wajib menurut bentuk usaha). */
private val SYARAT: List<Triple<String, String, Pair<String, (String?) -> Boolean>>> = listOf(
    Triple("ktp", "kyc", "KTP pemilik" to { _ -> true }),
    Triple("selfie_ktp", "kyc", "Swafoto dengan KTP" to { _ -> true }),
    Triple("npwp", "kyb", "NPWP usaha" to { _ -> true }),
    Triple("nib", "kyb", "NIB / izin usaha" to { t -> t != null && t != "perorangan" }),
    Triple("akta", "kyb", "Akta pendirian" to { t -> t != null && t !in setOf("perorangan", "lainnya") }),
    Triple("rekening_koran", "kyb", "Rekening koran 3 bulan" to { _ -> false }),
)

internal fun ServerTiruan.daftarRuteAkun() {
    // ---- Auth ----
    rute("GET", "v1/auth/merchant/captcha", publik = true) {
        semuaCaptcha.values.removeIf { it.kedaluwarsa < sekarang() }
        val a = 2 + acak.nextInt(18); val b = 1 + acak.nextInt(9)
        val token = "cap_" + hexAcak(16)
        semuaCaptcha[token] = Captcha((a + b).toString(), sekarang().plusSeconds(300))
        buildJsonObject {
            put("captcha_token", token); put("image", gambarCaptcha("$a + $b = ?"))
            put("expires_in", 300); put("prompt", "Berapa hasil penjumlahan pada gambar?")
        }
    }

    rute("POST", "v1/auth/merchant/login", publik = true) { p ->
        val b = p.json()
        val email = b.s("email")?.lowercase().orEmpty()
        cekBatasMasuk(email)
        val m = semuaMerchant.firstOrNull { it.email == email }
        if (!pakaiCaptcha(b)) {
            m?.let { catat(it, "auth.captcha_failed", p) }
            gagalMasuk(email)
            throw galatCaptcha()
        }
        if (m == null || !cocokSandi((b["password"] as? JsonPrimitive)?.contentOrNull.orEmpty(), m.sandi)) {
            m?.let { catat(it, "auth.login_failed", p, "alasan" to "Kata sandi salah") }
            gagalMasuk(email)
            throw GalatApi(401, "KREDENSIAL_SALAH", "Email atau kata sandi salah.")
        }
        if (m.status in setOf("suspended", "rejected")) throw GalatApi(403, "AKUN_DITANGGUHKAN", "Akun merchant ditangguhkan atau ditolak.")
        if (m.totp != null) {
            val kode = b.s("totp") ?: throw GalatApi(401, "TOTP_DIPERLUKAN", "Akun ini memakai 2FA. Masukkan kode dari aplikasi autentikator.")
            if (!Totp.periksa(m.totp, kode)) {
                catat(m, "auth.login_failed", p, "alasan" to "Kode 2FA salah")
                gagalMasuk(email)
                throw GalatApi(401, "TOTP_SALAH", "Kode 2FA salah atau kedaluwarsa.")
            }
        }
        gagalMasuk.remove(email)
        val d = perangkatUntuk(m, p)
        p.perangkat = d
        catat(m, "auth.merchant_login", p, "environment" to p.lingkungan)
        pasanganToken(d, b.b("refresh") != false)
    }

    rute("POST", "v1/auth/merchant/refresh", publik = true) { p ->
        val t = p.json().s("refresh_token")?.let { semuaToken[it] }?.takeIf { !it.akses }
            ?: throw GalatApi(401, "REFRESH_TIDAK_SAH", "Sesi perangkat berakhir.")
        val d = t.perangkat
        t.dirotasi?.let { waktu ->
            // A rotated token presented again well after rotation is treated as stolen: the
            // whole device is signed out.
            if (Duration.between(waktu, sekarang()).seconds > 30 && d.dicabut == null) {
                cabutPerangkat(d)
                p.perangkat = d
                catat(d.merchant, "auth.refresh_reuse", p)
            }
            throw GalatApi(401, "REFRESH_DIPAKAI_ULANG", "Sesi perangkat berakhir.")
        }
        if (t.dicabut || d.dicabut != null || t.kedaluwarsa <= sekarang())
            throw GalatApi(401, "REFRESH_TIDAK_SAH", "Sesi perangkat berakhir.")
        if (d.merchant.status in setOf("suspended", "rejected"))
            throw GalatApi(403, "AKUN_DITANGGUHKAN", "Akun merchant ditangguhkan atau ditolak.")
        t.dicabut = true; t.dirotasi = sekarang()
        d.terakhir = sekarang(); p.ua?.let { d.ua = it }; d.ip = p.ip
        pasanganToken(d)
    }

    rute("POST", "v1/auth/merchant/daftar", publik = true) { p ->
        val b = p.json()
        if (!pakaiCaptcha(b)) throw galatCaptcha()
        val email = b.s("email")?.lowercase().orEmpty()
        if (!POLA_EMAIL.matches(email)) tidakSah("Format email tidak sah.")
        val sandi = (b["password"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        if (sandi.length < 8 || sandi.none(Char::isDigit) || sandi.none(Char::isLetter))
            tidakSah("Kata sandi minimal 8 karakter dan memuat huruf serta angka.")
        val nama = b.s("full_name") ?: tidakSah("Nama lengkap wajib diisi.")
        val usaha = b.s("business_name") ?: tidakSah("Nama usaha wajib diisi.")
        if (semuaMerchant.any { it.email == email }) throw GalatApi(409, "EMAIL_TERDAFTAR", "Email sudah terdaftar.")
        val m = buatMerchant(email, sandi, nama, usaha, b.s("phone"), "pending")
        catat(m, "auth.register", p)
        Jawaban(201, pesan("Pendaftaran diterima. Anda sudah dapat masuk; verifikasi usaha dilakukan dari menu Akun.").toString())
    }

    rute("POST", "v1/auth/merchant/lupa-sandi", publik = true) { p ->
        val b = p.json()
        if (!pakaiCaptcha(b)) throw galatCaptcha()
        val email = b.s("email")?.lowercase().orEmpty()
        if (!POLA_EMAIL.matches(email)) tidakSah("Format email tidak sah.")
        // The reply is the same whether or not the address is registered.
        semuaMerchant.firstOrNull { it.email == email }?.let { catat(it, "auth.password_reset_request", p) }
        pesan("Bila email terdaftar, tautan atur ulang sandi sudah dikirim.")
    }

    rute("POST", "v1/auth/logout") { p ->
        cabutPerangkat(p.perangkat!!)
        catat(p.merchant, "auth.logout", p)
        pesan("Anda sudah keluar.")
    }

    rute("POST", "v1/push-token") { p ->
        val b = p.json()
        val token = b.s("token") ?: tidakSah("Token push wajib diisi.")
        if ((b.s("platform") ?: "android") != "android") tidakSah("Platform tidak didukung.")
        p.perangkat!!.tokenPush = token
        tokenPushTerakhir = token
        pesan("Token push tersimpan.")
    }

    rute("DELETE", "v1/push-token") { p ->
        p.perangkat!!.tokenPush = null
        pesan("Token push dihapus.")
    }

    // ---- Akun ----
    rute("GET", "v1/akun/saya") { p ->
        val m = p.merchant
        buildJsonObject {
            putJsonObject("user") {
                put("uuid", m.uuid); put("email", m.email); put("full_name", m.namaLengkap); put("phone", m.telepon)
                put("totp_enabled", m.totp != null); put("created_at", iso(m.dibuat))
            }
            putJsonObject("merchant") {
                put("uuid", m.uuid); put("kode", m.kode); put("business_name", m.namaUsaha)
                put("status", m.status); put("kyc_status", m.kycStatus)
            }
        }
    }

    rute("GET", "v1/akun/profil") { p -> profilJson(p.merchant) }

    rute("PATCH", "v1/akun/profil") { p ->
        val b = p.json(); val m = p.merchant
        b.s("business_name")?.let { if (it.length !in 2..120) tidakSah("Nama usaha 2–120 karakter.") }
        b.s("business_email")?.let { if (!POLA_EMAIL.matches(it)) tidakSah("Format email usaha tidak sah.") }
        val situs = if (b.containsKey("site_url")) b.s("site_url") else m.situs
        if (situs != null && !Regex("^https://[^/\\s]+\\.[^/\\s]+.*$").matches(situs)) tidakSah("Situs harus diawali https:// dan nama domain.")
        b.s("business_name")?.let { m.namaUsaha = it }
        b.s("business_email")?.let { m.emailUsaha = it.lowercase() }
        m.situs = situs
        catat(m, "merchant.profile_update", p)
        profilJson(m)
    }

    rute("POST", "v1/akun/sandi") { p ->
        val b = p.json(); val m = p.merchant
        if (!cocokSandi((b["current_password"] as? JsonPrimitive)?.contentOrNull.orEmpty(), m.sandi))
            tidakSah("Kata sandi lama salah.", "SANDI_SALAH")
        val baru = (b["new_password"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        if (baru.length < 8 || baru.none(Char::isDigit) || baru.none(Char::isLetter))
            tidakSah("Kata sandi baru minimal 8 karakter dan memuat huruf serta angka.")
        m.sandi = hashSandi(baru)
        // Every other session ends; this device gets a fresh pair.
        semuaPerangkat.filter { it.merchant == m && it != p.perangkat && it.dicabut == null }.forEach { cabutPerangkat(it) }
        semuaToken.values.filter { it.perangkat == p.perangkat }.forEach { it.dicabut = true }
        catat(m, "user.password_change", p)
        JsonObject(pasanganToken(p.perangkat!!) + ("message" to JsonPrimitive("Kata sandi diganti. Perangkat lain sudah dikeluarkan.")))
    }

    rute("GET", "v1/akun/perangkat") { p ->
        buildJsonObject {
            putJsonArray("items") {
                semuaPerangkat.filter { it.merchant == p.merchant }.sortedByDescending { it.terakhir }.forEach { d ->
                    add(buildJsonObject {
                        put("uuid", d.uuid); put("label", labelPerangkat(d.ua)); put("user_agent", d.ua)
                        Regex("^ValviRen-Android/([^ ]+) \\(([^;]+); Android ([^)]+)\\)").find(d.ua.orEmpty())?.let { u ->
                            putJsonObject("aplikasi") { put("versi", u.groupValues[1]); put("model", u.groupValues[2]); put("android", u.groupValues[3]) }
                        }
                        put("perangkat_ini", d == p.perangkat); put("revoked_at", iso(d.dicabut))
                        put("last_seen_at", iso(d.terakhir)); put("last_ip", d.ip); put("created_at", iso(d.dibuat))
                    })
                }
            }
            put("perangkat_ini_dikenal", true)
        }
    }

    rute("DELETE", "v1/akun/perangkat/{uuid}") { p ->
        val d = semuaPerangkat.firstOrNull { it.uuid == p.param[0] && it.merchant == p.merchant }
            ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Perangkat tidak ditemukan.")
        if (d.dicabut == null) {
            cabutPerangkat(d)
            catat(p.merchant, "device.revoke", p, "alasan" to (labelPerangkat(d.ua) ?: "Perangkat tidak dikenal"))
        }
        pesan("Perangkat dikeluarkan.", "uuid" to d.uuid)
    }

    rute("GET", "v1/akun/aktivitas") { p ->
        val semua = p.merchant.aktivitas.asReversed()
        buildJsonObject {
            put("items", JsonArray(semua.drop(p.offset).take(p.limit)))
            put("total", semua.size); put("limit", p.limit); put("offset", p.offset)
        }
    }

    rute("POST", "v1/akun/2fa/setup-2fa") { p ->
        val m = p.merchant
        if (m.totp != null) throw GalatApi(409, "2FA_SUDAH_AKTIF", "2FA sudah aktif.")
        val r = Totp.rahasiaBaru().also { m.totpCalon = it }
        buildJsonObject {
            put("secret", r)
            put("otpauth_url", "otpauth://totp/ValviRen:${m.email}?secret=$r&issuer=ValviRen&algorithm=SHA1&digits=6&period=30")
        }
    }

    rute("POST", "v1/akun/2fa/aktifkan") { p ->
        val m = p.merchant
        val calon = m.totpCalon ?: throw GalatApi(409, "2FA_BELUM_DISIAPKAN", "Mulai penyiapan 2FA terlebih dahulu.")
        if (!Totp.periksa(calon, p.json().s("code"))) tidakSah("Kode 2FA salah.", "TOTP_SALAH")
        m.totp = calon; m.totpCalon = null
        catat(m, "user.2fa_enable", p)
        pesan("2FA aktif.", "totp_enabled" to true)
    }

    rute("POST", "v1/akun/2fa/matikan") { p ->
        val m = p.merchant
        if (m.totp == null) throw GalatApi(409, "2FA_TIDAK_AKTIF", "2FA belum aktif.")
        if (!Totp.periksa(m.totp, p.json().s("code"))) tidakSah("Kode 2FA salah.", "TOTP_SALAH")
        m.totp = null
        catat(m, "user.2fa_disable", p)
        pesan("2FA dimatikan.", "totp_enabled" to false)
    }

    rute("GET", "v1/akun/kyc") { p -> kycJson(p.merchant) }

    rute("POST", "v1/akun/kyc") { p ->
        val b = p.json(); val m = p.merchant
        if (m.kycStatus == "terverifikasi") throw GalatApi(409, "KYC_TERKUNCI", "Identitas sudah diverifikasi; perubahan melalui petugas.")
        val kolom = listOf("nama_lengkap", "nik", "tanggal_lahir", "tempat_lahir", "alamat", "kota", "provinsi", "pekerjaan", "sumber_dana")
        kolom.firstOrNull { b.s(it) == null }?.let { tidakSah("Kolom $it wajib diisi.") }
        if (!Regex("\\d{16}").matches(b.s("nik")!!)) tidakSah("NIK harus 16 digit.")
        val lahir = runCatching { LocalDate.parse(b.s("tanggal_lahir")) }.getOrElse { tidakSah("Tanggal lahir harus berformat YYYY-MM-DD.") }
        if (Period.between(lahir, LocalDate.now(WIB)).years < 17) tidakSah("Pemilik akun minimal berusia 17 tahun.")
        if (b.s("sumber_dana") !in SUMBER_DANA) tidakSah("Sumber dana tidak dikenal.")
        m.kyc = buildJsonObject { kolom.forEach { put(it, b.s(it)) }; put("dikirim_at", iso(sekarang())) }
        m.kycStatus = "ditinjau"
        catat(m, "kyc.submit", p)
        JsonObject(kycJson(m) + ("message" to JsonPrimitive("Data identitas terkirim dan menunggu verifikasi petugas.")))
    }

    for (jalur in listOf("v1/akun/berkas-usaha", "v1/akun/permohonan-berkas-usaha")) {
        rute("GET", jalur) { p -> buildJsonObject { put("application", p.merchant.berkas ?: JsonNull) } }
        rute("PUT", jalur) { p -> simpanBerkas(p) }
    }

    rute("GET", "v1/akun/dokumen") { p -> dokumenJson(p.merchant) }

    rute("POST", "v1/akun/dokumen") { p ->
        val m = p.merchant
        val bagian = uraiMultipart(p.header("Content-Type"), p.badan)
        val jenis = bagian.firstOrNull { it.nama == "jenis" }?.isi?.toString(Charsets.UTF_8)?.trim()
        val berkas = bagian.firstOrNull { it.nama == "berkas" } ?: tidakSah("Bagian berkas wajib ada.")
        if (SYARAT.none { it.first == jenis }) tidakSah("Jenis dokumen tidak dikenal.")
        val mime = berkas.jenis?.substringBefore(';')?.trim()?.lowercase()
        if (mime !in MIME_BOLEH) throw GalatApi(415, "JENIS_BERKAS", "Hanya PDF, JPG, PNG, atau WEBP.")
        if (berkas.isi.size > MAKS_BERKAS) throw GalatApi(413, "BERKAS_BESAR", "Berkas melebihi 8 MB.")
        if (!isiCocok(mime!!, berkas.isi)) tidakSah("Isi berkas tidak sesuai jenisnya.")
        if (m.dokumen.any { it.jenis == jenis && it.status == "diterima" }) throw GalatApi(409, "DOKUMEN_DITERIMA", "Dokumen jenis ini sudah diterima.")
        val d = Dokumen(uuidBaru(), jenis!!, berkas.namaBerkas ?: "dokumen", mime, berkas.isi, sekarang())
        m.dokumen += d
        catat(m, "dokumen.unggah", p, "alasan" to jenis)
        Jawaban(201, d.keJson().toString())
    }

    rute("DELETE", "v1/akun/dokumen/{id}") { p ->
        val m = p.merchant
        val d = m.dokumen.firstOrNull { it.uuid == p.param[0] } ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Dokumen tidak ditemukan.")
        if (d.status == "diterima") throw GalatApi(409, "DOKUMEN_DITERIMA", "Dokumen yang sudah diterima tidak dapat ditarik.")
        m.dokumen -= d
        catat(m, "dokumen.tarik", p, "alasan" to d.jenis)
        pesan("Dokumen ditarik.")
    }

    rute("GET", "v1/akun/hapus") { p -> p.merchant.permintaanHapus ?: buildJsonObject { put("status", "tidak_ada") } }

    rute("POST", "v1/akun/hapus") { p ->
        val b = p.json(); val m = p.merchant
        if (m.permintaanHapus != null) throw GalatApi(409, "SUDAH_DIAJUKAN", "Permintaan hapus akun sudah diajukan.")
        if (!cocokSandi((b["password"] as? JsonPrimitive)?.contentOrNull.orEmpty(), m.sandi)) tidakSah("Kata sandi salah.", "SANDI_SALAH")
        if (m.totp != null && !Totp.periksa(m.totp, b.s("totp"))) tidakSah("Kode 2FA salah.", "TOTP_SALAH")
        if ((b.s("alasan")?.length ?: 0) > 500) tidakSah("Alasan maksimal 500 karakter.")
        val jadwal = sekarang().plus(Duration.ofDays(30))
        m.permintaanHapus = buildJsonObject {
            put("status", "diajukan"); put("diajukan_at", iso(sekarang())); put("dijadwalkan_at", iso(jadwal)); put("alasan", b.s("alasan"))
        }
        catat(m, "user.delete_request", p, "alasan" to b.s("alasan"))
        pesan("Permintaan hapus akun diterima. Akun dihapus permanen pada ${jadwal.atZone(WIB).toLocalDate()} bila tidak dibatalkan melalui petugas.")
    }
}

// ---- Bantuan ----

private fun ServerTiruan.cekBatasMasuk(email: String) {
    val sampai = terkunciSampai[email] ?: return
    val sisa = Duration.between(sekarang(), sampai).seconds
    if (sisa > 0) throw GalatApi(429, "TERLALU_BANYAK", "Terlalu banyak percobaan masuk. Coba lagi nanti.", mapOf("Retry-After" to (sisa + 1).toString()))
    terkunciSampai.remove(email)
}

/** Lima kegagalan dalam 15 menit mengunci email itu 60 detik. */
private fun ServerTiruan.gagalMasuk(email: String) {
    val daftar = gagalMasuk.getOrPut(email) { mutableListOf() }
    daftar += sekarang()
    daftar.removeIf { it < sekarang().minusSeconds(900) }
    if (daftar.size >= 5) { terkunciSampai[email] = sekarang().plusSeconds(60); daftar.clear() }
}

/** Captcha sekali pakai: token dibuang apa pun hasilnya. */
private fun ServerTiruan.pakaiCaptcha(b: JsonObject): Boolean {
    val c = b.s("captcha_token")?.let { semuaCaptcha.remove(it) } ?: return false
    return c.kedaluwarsa > sekarang() && c.jawaban == b.s("captcha_answer")
}

private fun galatCaptcha() = GalatApi(400, "CAPTCHA_INVALID", "Jawaban captcha salah atau kedaluwarsa.")

/** Perangkat untuk sesi baru; install yang sama memakai ulang perangkatnya (token lamanya dicabut). */
private fun ServerTiruan.perangkatUntuk(m: Merchant, p: Permintaan): Perangkat {
    val install = p.header("X-Install-Id")
    val lama = install?.let { i -> semuaPerangkat.firstOrNull { it.merchant == m && it.installId == i && it.dicabut == null } }
    val d = lama?.also { d -> semuaToken.values.filter { it.perangkat == d }.forEach { it.dicabut = true } }
        ?: Perangkat(uuidBaru(), m, install, sekarang()).also { semuaPerangkat += it }
    d.ua = p.ua; d.ip = p.ip; d.terakhir = sekarang()
    return d
}

internal fun ServerTiruan.cabutPerangkat(d: Perangkat) {
    d.dicabut = sekarang(); d.tokenPush = null
    semuaToken.values.filter { it.perangkat == d }.forEach { it.dicabut = true }
}

/** Token akses 15 menit dan token segar 30 hari; jawaban seperti login. */
private fun ServerTiruan.pasanganToken(d: Perangkat, segar: Boolean = true): JsonObject {
    val akses = Token("at_" + hexAcak(24), true, d, sekarang().plusSeconds(900)).also { semuaToken[it.nilai] = it }
    val baru = if (segar) Token("rt_" + hexAcak(32), false, d, sekarang().plus(Duration.ofDays(30))).also { semuaToken[it.nilai] = it } else null
    val m = d.merchant
    return buildJsonObject {
        put("access_token", akses.nilai); put("refresh_token", baru?.nilai); put("token_type", "Bearer"); put("expires_in", 900)
        putJsonObject("user") { put("uuid", m.uuid); put("email", m.email); put("full_name", m.namaLengkap) }
        putJsonObject("merchant") { put("uuid", m.uuid); put("kode", m.kode); put("business_name", m.namaUsaha); put("status", m.status) }
    }
}

private fun profilJson(m: Merchant) = buildJsonObject {
    put("kode", m.kode); put("business_name", m.namaUsaha); put("business_email", m.emailUsaha); put("site_url", m.situs)
    put("settlement_currency", "IDR"); put("status", m.status); put("created_at", iso(m.dibuat))
}

private fun kycJson(m: Merchant) = buildJsonObject {
    put("status", m.kycStatus); put("status_merchant", m.status); put("profil", m.kyc ?: JsonNull)
    putJsonArray("sumber_dana_pilihan") { SUMBER_DANA.forEach { add(JsonPrimitive(it)) } }
}

private fun ServerTiruan.simpanBerkas(p: Permintaan): JsonObject {
    val b = p.json(); val m = p.merchant
    if (m.berkas?.s("status") == "approved") throw GalatApi(409, "BERKAS_DISETUJUI", "Berkas usaha sudah disetujui.")
    val bentuk = b.s("business_type") ?: tidakSah("Bentuk usaha wajib diisi.")
    val bidang = b.s("business_category") ?: tidakSah("Bidang usaha wajib diisi.")
    for (k in listOf("monthly_volume_minor", "avg_ticket_minor")) {
        if (b[k] != null && b[k] !is JsonNull && (b.n(k) ?: -1) < 0) tidakSah("Kolom $k harus bilangan bulat tidak negatif.")
    }
    val telp = b.s("pic_phone")
    if (telp != null && !Regex("^\\+?[0-9 ]{8,20}$").matches(telp)) tidakSah("Nomor telepon penanggung jawab tidak sah.")
    m.berkas = buildJsonObject {
        put("status", "submitted"); put("business_type", bentuk); put("business_category", bidang)
        put("monthly_volume_minor", b.n("monthly_volume_minor")); put("avg_ticket_minor", b.n("avg_ticket_minor"))
        put("pic_name", b.s("pic_name")); put("pic_phone", telp); put("submitted_at", iso(sekarang()))
        put("decided_at", null as String?); put("decision_reason", null as String?)
    }
    catat(m, "kyb.submit", p)
    return buildJsonObject { put("application", m.berkas!!); put("message", "Berkas usaha tersimpan.") }
}

private fun dokumenJson(m: Merchant): JsonObject {
    val bentuk = m.berkas?.s("business_type")
    val syarat = SYARAT.map { (jenis, subjek, lw) ->
        val milik = m.dokumen.filter { it.jenis == jenis }
        val status = when {
            milik.any { it.status == "diterima" } -> "diterima"
            else -> milik.maxByOrNull { it.dibuat }?.status ?: "belum"
        }
        Triple(jenis, subjek, Triple(lw.first, lw.second(bentuk), status))
    }
    val kurang = syarat.filter { it.third.second && it.third.third != "diterima" }.map { it.first }
    return buildJsonObject {
        put("bentuk_usaha", bentuk)
        putJsonArray("persyaratan") {
            syarat.forEach { (jenis, subjek, x) ->
                add(buildJsonObject { put("jenis", jenis); put("subjek", subjek); put("label", x.first); put("wajib", x.second); put("status", x.third) })
            }
        }
        put("items", buildJsonArray { m.dokumen.sortedByDescending { it.dibuat }.forEach { add(it.keJson()) } })
        put("wajib_lengkap", kurang.isEmpty())
        putJsonArray("wajib_kurang") { kurang.forEach { add(JsonPrimitive(it)) } }
    }
}

/** Tanda tangan awal berkas harus sesuai jenis yang diakui. */
private fun isiCocok(mime: String, isi: ByteArray): Boolean {
    fun awal(vararg b: Int) = isi.size >= b.size && b.indices.all { isi[it] == b[it].toByte() }
    return when (mime) {
        "application/pdf" -> awal(0x25, 0x50, 0x44, 0x46)
        "image/png" -> awal(0x89, 0x50, 0x4E, 0x47)
        "image/jpeg" -> awal(0xFF, 0xD8, 0xFF)
        else -> isi.size > 12 && String(isi, 0, 4, Charsets.ISO_8859_1) == "RIFF" && String(isi, 8, 4, Charsets.ISO_8859_1) == "WEBP"
    }
}
