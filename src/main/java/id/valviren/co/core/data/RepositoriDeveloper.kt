/*
 * Wraps the developer API into domain results: each repository method calls panggil with the
 * injected Json and, on Hasil.Ok, maps the returned JSON through the top-level extension mappers,
 * while Hasil.Gagal is passed back unchanged. The mappers accept several key names per field and
 * fall back to defaults or null when fields are missing. List entries that fail to map are dropped
 * with mapNotNull. ringkasDari builds the delivery summary for the first page, and
 * validasiUrlWebhook checks a URL locally, since ubahWebhook sends whatever it is given.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.panggil
import java.net.URI
import kotlinx.serialization.json.JsonElement
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * kredensial sorts entries with the greater aktif value first, then by dibuat descending; nulls
 * sort last in descending order.
 */
@Singleton
class RepositoriDeveloper @Inject constructor(
    private val api: ValviRenApi,
    private val json: Json,
) {
    // ── KREDENSIAL API ───────────────────────────────────────────────────
    suspend fun kredensial(): Hasil<List<Kredensial>> =
        when (val r = panggil(json) { api.kredensial() }) {
            is Hasil.Ok -> Hasil.Ok(
                r.data.daftarObjek("credentials", "kredensial")
                    .mapNotNull { it.keKredensial() }
                    .sortedWith(compareByDescending<Kredensial> { it.aktif }.thenByDescending { it.dibuat }),
            )
            is Hasil.Gagal -> r
        }

    /**
     * The request body is an empty JSON object. A reply with no recognised secret key gives
     * Ok(null), not Gagal, so callers must handle the null.
     */
    suspend fun buatKredensial(): Hasil<RahasiaSekali?> =
        when (val r = panggil(json) { api.buatKredensial(JsonObject(emptyMap())) }) {
            is Hasil.Ok -> Hasil.Ok(r.data.keRahasia(RahasiaSekali.Jenis.KREDENSIAL))
            is Hasil.Gagal -> r
        }

    /**
     * Mapped the same way as buatKredensial; secretLamaSampai comes from whichever grace key the
     * server sends.
     */
    suspend fun rotasi(id: Long): Hasil<RahasiaSekali?> =
        when (val r = panggil(json) { api.rotasiKredensial(id) }) {
            is Hasil.Ok -> Hasil.Ok(r.data.keRahasia(RahasiaSekali.Jenis.KREDENSIAL))
            is Hasil.Gagal -> r
        }

    /**
     * Returns the raw response object without mapping.
     */
    suspend fun cabut(id: Long): Hasil<JsonObject> = panggil(json) { api.cabutKredensial(id) }

    // ── WEBHOOK ──────────────────────────────────────────────────────────
    suspend fun webhook(): Hasil<Webhook> =
        when (val r = panggil(json) { api.webhook() }) {
            is Hasil.Ok -> Hasil.Ok(r.data.keWebhook())
            is Hasil.Gagal -> r
        }

    /** url null = kosongkan webhook_url. */
    suspend fun ubahWebhook(url: String?): Hasil<Webhook> =
        when (val r = panggil(json) {
            // A null url is sent as an explicit JSON null, which clears the field. A non-null url
            // is only trimmed here, with no validation.
            api.ubahWebhook(JsonObject(mapOf(
                "webhook_url" to (url?.let { JsonPrimitive(it.trim()) } ?: JsonNull),
            )))
        }) {
            is Hasil.Ok -> Hasil.Ok(r.data.keWebhook())
            is Hasil.Gagal -> r
        }

    /**
     * The resulting secret has no clientId because jenis is WEBHOOK.
     */
    suspend fun rotasiRahasia(): Hasil<RahasiaSekali?> =
        when (val r = panggil(json) { api.rotasiRahasiaWebhook() }) {
            is Hasil.Ok -> Hasil.Ok(r.data.keRahasia(RahasiaSekali.Jenis.WEBHOOK))
            is Hasil.Gagal -> r
        }

    /**
     * The first argument passes null, followed by limit and then offset. A summary is built only
     * for offset 0, and later pages carry null.
     */
    suspend fun pengiriman(offset: Int = 0, limit: Int = 50): Hasil<HalamanKirim> =
        when (val r = panggil(json) { api.pengirimanWebhook(null, limit, offset) }) {
            is Hasil.Ok -> {
                // Entries without a usable id are dropped, so the list can be shorter than limit.
                val daftar = r.data.daftarObjek("deliveries", "pengiriman")
                    .mapNotNull { it.kePengiriman() }
                Hasil.Ok(
                    HalamanKirim(
                        daftar,
                        if (offset == 0) ringkasDari(r.data, daftar) else null,
                    ),
                )
            }
            is Hasil.Gagal -> r
        }

    suspend fun ulangi(id: Long): Hasil<JsonObject> = panggil(json) { api.ulangiWebhook(id) }
    suspend fun ulangiSemuaGagal(): Hasil<JsonObject> = panggil(json) { api.ulangiSemuaGagal() }
}

/** Petak JSON longgar → domain. Pakai [teks]/[angka] dari JsonLonggar agar kontrak server boleh berbagai bentuk. */

fun JsonObject.keKredensial(): Kredensial? {
    // Without an id the whole entry is rejected.
    val id = angka("id", "cred_id", "credential_id") ?: return null
    // revoked_at matters only when status is absent, giving "revoked" when present and "active"
    // otherwise. A missing label becomes, for id 7, "Kunci API #7"; a missing clientId becomes an
    // empty string.
    val dicabutAt = teks("revoked_at")
    return Kredensial(
        id = id,
        label = teks("label", "name", "nama") ?: "Kunci API #$id",
        secretPrefix = teks("secret_prefix"),
        clientId = teks("client_id", "key_id", "clientId") ?: "",
        environment = teks("environment", "env", "lingkungan"),
        status = teks("status") ?: if (dicabutAt != null) "revoked" else "active",
        dibuat = teks("created_at", "dibuat"),
        terakhirDipakai = teks("last_used_at", "terakhir_dipakai"),
        secretLamaSampai = teks(
            "previous_secret_expires_at", "grace_until",
            "old_secret_valid_until", "secret_lama_sampai",
        ),
    )
}

fun JsonObject.keRahasia(jenis: RahasiaSekali.Jenis): RahasiaSekali? {
    // The secret may sit at the top level or inside a "credential" or "kredensial" wrapper object.
    val bungkus = (this["credential"] as? JsonObject) ?: (this["kredensial"] as? JsonObject)
    // Top-level keys are tried before the wrapper, so a top-level value wins when both hold one.
    fun cari(vararg k: String): String? = teks(*k) ?: bungkus?.teks(*k)
    // Without a secret the result is null even if other fields are present.
    val secret = cari("client_secret", "secret", "webhook_secret", "signing_secret", "rahasia") ?: return null
    return RahasiaSekali(
        jenis = jenis,
        clientId = if (jenis == RahasiaSekali.Jenis.KREDENSIAL) cari("client_id", "key_id") else null,
        secret = secret,
        secretLamaSampai = cari("previous_secret_expires_at", "grace_until", "old_secret_valid_until"),
    )
}

fun JsonObject.keWebhook(): Webhook {
    val url = teks("webhook_url", "url")
    // An explicit boolean wins. Otherwise a secret hint implies true. With neither, secretTerpasang
    // stays null (unknown) rather than false.
    val ada = boolean("has_secret", "secret_set", "secret_configured", "punya_secret")
        ?: if (teks("secret_last4", "secret_hint", "secret_prefix") != null) true else null
    // mentah keeps the whole object so unmapped fields stay reachable.
    return Webhook(
        url = url,
        secretTerpasang = ada,
        mentah = this,
        secretPrefix = teks("secret_prefix"),
        tandaTangan = teks("signature"),
    )
}

fun JsonObject.kePengiriman(): PengirimanWebhook? {
    val id = angka("id", "delivery_id") ?: return null
    // The raw status is kept as statusMentah next to the parsed StatusKirim, so a value the parser
    // does not recognise can still be shown. A missing event falls back to "event".
    val status = teks("status", "state")
    return PengirimanWebhook(
        id = id,
        event = teks("event", "event_type", "jenis") ?: "event",
        statusMentah = status,
        status = StatusKirim.dari(status),
        percobaan = angka("attempts", "attempt_count", "attempt", "percobaan"),
        httpStatus = angka("last_status", "response_status", "http_status", "last_status_code", "status_code"),
        tujuan = teks("url", "target_url", "webhook_url", "tujuan"),
        dibuat = teks("created_at", "dibuat"),
        diserahkan = teks("delivered_at", "succeeded_at", "diserahkan_at"),
        ulangBerikut = teks("next_retry_at", "next_attempt_at", "retry_at"),
        galatTerakhir = teks("last_error", "error", "galat"),
        mentah = this,
    )
}

/**
 * Ringkasan status: pakai blok ringkasan server bila ada, kalau tidak hitung dari daftar yang termuat.
 */
fun ringkasDari(json: JsonElement?, items: List<PengirimanWebhook>): RingkasKirim {
    // A null or non-object json skips straight to counting the loaded items.
    val objek = json as? JsonObject
    // The first non-null key among ringkasan, summary, stats and counts is taken. If that value is
    // not an object, blok is null even when a later key holds one.
    val blok = (objek?.get("ringkasan") ?: objek?.get("summary") ?: objek?.get("stats") ?: objek?.get("counts"))
        as? JsonObject
    if (blok != null) {
        val ok = blok.angka("delivered", "success", "berhasil")
        val gagal = blok.angka("failed", "dead", "gagal")
        val wait = blok.angka("pending", "retrying", "menunggu")
        // A block with none of the three counts is ignored.
        if (ok != null || gagal != null || wait != null) {
            // With delivered 8, failed 2, no pending and no total, total becomes 10 and menunggu
            // becomes 0.
            return RingkasKirim(
                total = blok.angka("total", "semua") ?: ((ok ?: 0L) + (gagal ?: 0L) + (wait ?: 0L)),
                berhasil = ok ?: 0L,
                gagal = gagal ?: 0L,
                menunggu = wait ?: 0L,
                dariServer = true,
            )
        }
    }
    // Counts only the loaded items. An item whose status is none of the three counted values adds
    // to total only.
    return RingkasKirim(
        total = items.size.toLong(),
        berhasil = items.count { it.status == StatusKirim.BERHASIL }.toLong(),
        gagal = items.count { it.status == StatusKirim.GAGAL }.toLong(),
        menunggu = items.count { it.status == StatusKirim.MENUNGGU }.toLong(),
        dariServer = false,
    )
}

/** Validasi URL webhook di sisi client (wajib https) → null bila sah, pesan bila tidak. */
fun validasiUrlWebhook(url: String): String? {
    // Trimming first means a whitespace-only input gets the required-field message, and the length
    // check applies to the trimmed text.
    val u = url.trim()
    if (u.isEmpty()) return "URL wajib diisi"
    if (u.length > 2048) return "URL terlalu panjang"
    // The URI constructor throws on bad syntax, and that failure becomes the format message.
    val uri = runCatching { URI(u) }.getOrElse { return "Format URL tidak sah" }
    // scheme is null for a relative URI; Kotlin's nullable equals then returns false, so the URI
    // is rejected.
    if (!uri.scheme.equals("https", ignoreCase = true)) return "Hanya alamat https:// yang diterima"
    if (uri.host.isNullOrBlank()) return "URL harus memuat nama host"
    return null
}
