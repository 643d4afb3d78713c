package id.valviren.co.core.data

import java.net.URI
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Petak JSON longgar → domain. Pakai [teks]/[angka] dari JsonLonggar agar kontrak server boleh berbagai bentuk. */

fun JsonObject.keKredensial(): Kredensial? {
    // Rows with no id under any of these keys are dropped as null. The id also fills the fallback
    // label, e.g. "Kunci API #7".
    val id = angka("id", "cred_id", "credential_id") ?: return null
    val dicabutAt = teks("revoked_at")
    // With no status key, a present revoked_at gives "revoked" and otherwise "active". A missing
    // client id becomes an empty string, not null.
    return Kredensial(
        id = id,
        label = teks("label", "name", "nama") ?: "Kunci API #$id",
        secretPrefix = teks("secret_prefix"),
        clientId = teks("client_id", "key_id", "clientId") ?: "",
        environment = teks("environment", "env", "lingkungan"),
        status = teks("status") ?: if (dicabutAt != null) "revoked" else "active",
        dibuatAt = teks("created_at", "dibuat"),
        terakhirDipakai = teks("last_used_at", "terakhir_dipakai"),
        secretLamaSampai = teks(
            "previous_secret_expires_at", "grace_until",
            "old_secret_valid_until", "secret_lama_sampai",
        ),
    )
}

fun JsonObject.keRahasia(jenis: RahasiaSekali.Jenis): RahasiaSekali? {
    val bungkus = (this["credential"] as? JsonObject) ?: (this["kredensial"] as? JsonObject)
    // Keys are tried on the top level first, then inside a nested "credential" or "kredensial"
    // object, so both response shapes map the same way.
    fun cari(vararg k: String): String? = teks(*k) ?: bungkus?.teks(*k)
    // Without a secret under any key the result is null, even if other fields are present.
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
    // An explicit boolean wins. Otherwise a secret hint implies true. With neither, hasSecret
    // stays null (unknown) rather than false.
    val ada = boolean("has_secret", "secret_set", "secret_configured", "punya_secret")
        ?: if (teks("secret_last4", "secret_hint", "secret_prefix") != null) true else null
    return Webhook(
        url = url,
        hasSecret = ada,
        tipe = this,
        secretPrefix = teks("secret_prefix"),
        signature = teks("signature"),
    )
}

fun JsonObject.kePengiriman(): PengirimanWebhook? {
    val id = angka("id", "delivery_id") ?: return null
    val status = teks("status", "state")
    // The raw status is kept next to the parsed StatusKirim, so unrecognised values are not lost.
    return PengirimanWebhook(
        id = id,
        event = teks("event", "event_type", "jenis") ?: "event",
        statusMentah = status,
        status = StatusKirim.dari(status),
        attempts = angka("attempts", "attempt_count", "attempt", "percobaan"),
        responseCode = angka("last_status", "response_status", "http_status", "last_status_code", "status_code"),
        targetUrl = teks("url", "target_url", "webhook_url", "tujuan"),
        dibuatAt = teks("created_at", "dibuat"),
        diserahkanAt = teks("delivered_at", "succeeded_at", "diserahkan_at"),
        jadwalUlangAt = teks("next_retry_at", "next_attempt_at", "retry_at"),
        lastError = teks("last_error", "error", "galat"),
        json = this,
    )
}

/**
 * Ringkasan status: pakai blok ringkasan server bila ada, kalau tidak hitung dari daftar yang termuat.
 */
fun ringkasDari(json: JsonElement?, items: List<PengirimanWebhook>): RingkasKirim {
    val objek = json as? JsonObject
    val blok = (objek?.get("ringkasan") ?: objek?.get("summary") ?: objek?.get("stats") ?: objek?.get("counts"))
        as? JsonObject
    if (blok != null) {
        val ok = blok.angka("delivered", "success", "berhasil")
        val gagal = blok.angka("failed", "dead", "gagal")
        val wait = blok.angka("pending", "retrying", "menunggu")
        // A summary block with none of the three counts falls through to local counting. Without a
        // server total, the three counts are summed: delivered 5, failed 1, pending 2 gives 8.
        if (ok != null || gagal != null || wait != null) {
            return RingkasKirim(
                total = blok.angka("total", "semua") ?: ((ok ?: 0L) + (gagal ?: 0L) + (wait ?: 0L)),
                berhasil = ok ?: 0L,
                gagal = gagal ?: 0L,
                menunggu = wait ?: 0L,
                dariServer = true,
            )
        }
    }
    // The local fallback only counts items already loaded, not the server's full history.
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
    val u = url.trim()
    if (u.isEmpty()) return "URL wajib diisi"
    if (u.length > 2048) return "URL terlalu panjang"
    // A malformed string makes the URI constructor throw, which is reported here.
    val uri = runCatching { URI(u) }.getOrElse { return "Format URL tidak sah" }
    // A relative URL has a null scheme. The equals check then fails, so it is rejected as
    // non-https.
    if (!uri.scheme.equals("https", ignoreCase = true)) return "Hanya alamat https:// yang diterima"
    if (uri.host.isNullOrBlank()) return "URL harus memuat nama host"
    return null
}
