package id.valviren.co.core.data

import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.panggil
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every call passes Hasil.Gagal through unchanged and parses only Ok payloads. kredensial lists
 * active credentials first, newest first within each group.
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
                daftarObjek(r.data, "credentials", "kredensial")
                    .mapNotNull { keKredensial(it) }
                    .sortedWith(compareByDescending<Kredensial> { it.aktif }.thenByDescending { it.dibuat }),
            )
            is Hasil.Gagal -> r
        }

    /**
     * The request body is an empty JSON object.
     */
    suspend fun buatKredensial(): Hasil<RahasiaSekali> =
        when (val r = panggil(json) { api.buatKredensial(JsonObject(emptyMap())) }) {
            is Hasil.Ok -> Hasil.Ok(keRahasia(r.data, RahasiaSekali.Jenis.KREDENSIAL))
            is Hasil.Gagal -> r
        }

    suspend fun rotasi(id: Long): Hasil<RahasiaSekali> =
        when (val r = panggil(json) { api.rotasiKredensial(id) }) {
            is Hasil.Ok -> Hasil.Ok(keRahasia(r.data, RahasiaSekali.Jenis.KREDENSIAL))
            is Hasil.Gagal -> r
        }

    /**
     * Returns the raw response without parsing.
     */
    suspend fun cabut(id: Long): Hasil<JsonObject> = panggil(json) { api.cabutKredensial(id) }

    // ── WEBHOOK ──────────────────────────────────────────────────────────
    suspend fun webhook(): Hasil<Webhook> =
        when (val r = panggil(json) { api.webhook() }) {
            is Hasil.Ok -> Hasil.Ok(keWebhook(r.data))
            is Hasil.Gagal -> r
        }

    /** url null = kosongkan webhook_url. */
    suspend fun ubahWebhook(url: String?): Hasil<Webhook> =
        when (val r = panggil(json) {
            // A null url is sent as an explicit JSON null, not an omitted key. Other values are
            // trimmed, so a blank string goes out as "" rather than null.
            api.ubahWebhook(JsonObject(mapOf(
                "webhook_url" to (url?.let { JsonPrimitive(it.trim()) } ?: JsonNull),
            )))
        }) {
            is Hasil.Ok -> Hasil.Ok(keWebhook(r.data))
            is Hasil.Gagal -> r
        }

    suspend fun rotasiRahasia(): Hasil<RahasiaSekali> =
        when (val r = panggil(json) { api.rotasiRahasiaWebhook() }) {
            is Hasil.Ok -> Hasil.Ok(keRahasia(r.data, RahasiaSekali.Jenis.WEBHOOK))
            is Hasil.Gagal -> r
        }

    /**
     * The API takes limit before offset.
     */
    suspend fun pengiriman(offset: Int = 0, limit: Int = 50): Hasil<HalamanKirim> =
        when (val r = panggil(json) { api.pengirimanWebhook(null, limit, offset) }) {
            is Hasil.Ok -> {
                // Entries that kePengiriman cannot map are dropped.
                val daftar = daftarObjek(r.data, "deliveries", "pengiriman")
                    .mapNotNull { kePengiriman(it) }
                // Only the first page (offset 0) carries a summary; later pages get null, so
                // callers keep the summary from the first load.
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
