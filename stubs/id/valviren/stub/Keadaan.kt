/*
 * STAND-IN: bagian dari pengganti API merchant ValviRen dan situs publiknya, untuk menjalankan dan
 * menguji aplikasi di sini. Bukan layanan sebenarnya.
 *
 * In-memory records the stand-in keeps, and how each is written as JSON.
 */
package id.valviren.stub

import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Galat yang dijawab sebagai `{"message", "code"}` dengan status HTTP-nya. */
class GalatApi(
    val status: Int,
    val kode: String,
    pesan: String,
    val header: Map<String, String> = emptyMap(),
) : Exception(pesan)

class Merchant(
    val uuid: String,
    var email: String,
    var sandi: String,
    var namaLengkap: String,
    var namaUsaha: String,
    var telepon: String?,
    var status: String,
    val kode: String,
    val dibuat: Instant,
) {
    var emailUsaha: String? = email
    var situs: String? = null
    var totp: String? = null
    var totpCalon: String? = null
    var kycStatus = "belum"
    var kyc: JsonObject? = null
    var berkas: JsonObject? = null
    val dokumen = mutableListOf<Dokumen>()
    var permintaanHapus: JsonObject? = null
    val setelanNotif = linkedMapOf("transfer" to true, "pengaduan" to true, "pengumuman" to true, "email_laporan" to false)
    val notifikasi = mutableListOf<Notifikasi>()
    val aktivitas = mutableListOf<JsonObject>()
}

/** Satu perangkat = satu sesi masuk; token-tokennya ikut berakhir bila perangkat dikeluarkan. */
class Perangkat(val uuid: String, val merchant: Merchant, val installId: String?, val dibuat: Instant) {
    var ua: String? = null
    var ip: String? = null
    var terakhir: Instant = dibuat
    var dicabut: Instant? = null
    var tokenPush: String? = null
}

class Token(val nilai: String, val akses: Boolean, val perangkat: Perangkat, var kedaluwarsa: Instant) {
    var dicabut = false
    /** Kapan token segar ini diganti lewat rotasi; pemakaian ulang sesudahnya dicurigai. */
    var dirotasi: Instant? = null
}

class Captcha(val jawaban: String, val kedaluwarsa: Instant)

class Dokumen(
    val uuid: String, val jenis: String, val namaBerkas: String, val mime: String, val isi: ByteArray, val dibuat: Instant,
) {
    var status = "diunggah"
    var catatan: String? = null
}

class Notifikasi(
    val uuid: String, val identifier: String, val subjek: String, val isi: String,
    val batchId: String?, val tiketId: String?, val dibuat: Instant,
) {
    var dibaca: Instant? = null
}

class Bank(val kode: String, val nama: String, val sandi: String)

class ItemBatch(
    val id: String, val urutan: Int, val nama: String, val kodeBank: String, val bank: Bank, val rekening: String,
    val jumlah: Long, val keterangan: String?,
) {
    var status = "menunggu"
    var dibayar: Instant? = null
    var ref: String? = null
    var gagal: String? = null
}

class Batch(
    val id: String, val merchant: Merchant, val lingkungan: String, val kunci: String, val sidik: String,
    val items: List<ItemBatch>, val catatan: String?, val biaya: Long, val dibuat: Instant, val batasDana: Instant,
    val kodeDana: String, val va: String,
) {
    var status = "menunggu_dana"
    var danaDiterima = 0L
    var danaDiterimaAt: Instant? = null
    var diprosesAt: Instant? = null
    var dibayarAt: Instant? = null
    var ref: String? = null
    var alasanBatal: String? = null
    val pengembalian = mutableListOf<JsonObject>()
    val total: Long get() = items.sumOf { it.jumlah }
    val tagihan: Long get() = total + biaya
}

class Tiket(
    val uuid: String, val nomor: String, val merchant: Merchant, val kategori: JsonObject?, val subjek: String,
    val isi: String, val batchId: String?, val dibuat: Instant, val batas: Instant?,
) {
    var status = "open"
    var diperbarui: Instant = dibuat
    val balasan = mutableListOf<JsonObject>()
}

class Kredensial(val id: Long, val merchant: Merchant, val lingkungan: String, val label: String, val clientId: String, val dibuat: Instant) {
    var hashRahasia = ""
    var awalan = ""
    var hashLama: String? = null
    var lamaSampai: Instant? = null
    var dicabut: Instant? = null
}

class SetelanWebhook {
    var url: String? = null
    var rahasia: String? = null
    var rahasiaLama: String? = null
    var lamaSampai: Instant? = null
    var diperbarui: Instant? = null
}

class Pengiriman(
    val id: Long, val merchant: Merchant, val lingkungan: String, val event: String, val url: String,
    val muatan: String, val dibuat: Instant,
) {
    var status = "pending"
    var percobaan = 0
    var statusHttp: Int? = null
    var diserahkan: Instant? = null
    var galat: String? = null
}

// ---- JSON -------------------------------------------------------------------------------------

internal fun Batch.keJson(denganItem: Boolean = true): JsonObject = buildJsonObject {
    put("id", id); put("status", status); put("environment", lingkungan); put("sumber", "aplikasi")
    put("currency", "IDR"); put("item_count", items.size); put("total_minor", total)
    put("biaya_minor", biaya); put("tagihan_minor", tagihan); put("catatan", catatan)
    put("dana_diterima_minor", danaDiterima); put("dana_diterima_at", iso(danaDiterimaAt))
    put("dibayar_at", iso(dibayarAt)); put("external_ref", ref); put("alasan_batal", alasanBatal)
    put("created_at", iso(dibuat)); put("idempotency_key", kunci)
    putJsonObject("pengirim") { put("merchant_id", merchant.kode); put("nama", merchant.namaUsaha) }
    putJsonArray("items") { if (denganItem) items.forEach { add(it.keJson()) } }
    put("pengembalian", JsonArray(pengembalian))
    if (status == "menunggu_dana") putJsonObject("instruksi_dana") {
        put("kode_dana", kodeDana); put("jumlah_minor", tagihan - danaDiterima); put("batas_at", iso(batasDana))
        putJsonObject("rekening") {
            put("bank_name", "Bank Central Asia"); put("account_no", va); put("account_name", "VALVIREN QQ ${merchant.namaUsaha.uppercase()}")
        }
        put("petunjuk", "Transfer tepat sejumlah tagihan ke rekening virtual di atas dan cantumkan kode dana $kodeDana pada berita transfer.")
    }
}

internal fun ItemBatch.keJson(): JsonObject = buildJsonObject {
    put("id", id); put("urutan", urutan); put("penerima_nama", nama); put("bank_code", kodeBank)
    put("bank_account", rekening); put("amount_minor", jumlah); put("keterangan", keterangan); put("status", status)
    put("dibayar_at", iso(dibayar)); put("external_ref", ref); put("gagal_alasan", gagal)
    put("bank_nama", bank.nama); put("bank_sandi", bank.sandi)
}

internal fun Notifikasi.keJson(): JsonObject = buildJsonObject {
    put("uuid", uuid); put("identifier", identifier); put("subject", subjek); put("body", isi)
    put("batch_id", batchId); put("tiket_id", tiketId); put("created_at", iso(dibuat)); put("read_at", iso(dibaca))
}

internal fun Dokumen.keJson(): JsonObject = buildJsonObject {
    put("uuid", uuid); put("jenis", jenis); put("nama_berkas", namaBerkas); put("mime", mime)
    put("ukuran", isi.size); put("status", status); put("catatan", catatan); put("created_at", iso(dibuat))
}

internal fun Tiket.keJson(lengkap: Boolean): JsonObject = buildJsonObject {
    put("uuid", uuid); put("number", nomor); put("subject", subjek); put("status", status)
    put("created_at", iso(dibuat)); put("updated_at", iso(diperbarui)); put("batas_selesai", iso(batas))
    kategori?.let { put("category", it) }
    put("batch_id", batchId)
    if (lengkap) { put("body", isi); put("replies", JsonArray(balasan)) }
}

internal fun Kredensial.keJson(): JsonObject = buildJsonObject {
    put("id", id); put("label", label); put("client_id", clientId); put("secret_prefix", awalan)
    put("environment", lingkungan); put("status", if (dicabut != null) "revoked" else "active")
    put("created_at", iso(dibuat)); put("revoked_at", iso(dicabut)); put("last_used_at", null as String?)
    put("previous_secret_expires_at", iso(lamaSampai?.takeIf { it > sekarang() }))
}

internal fun Pengiriman.keJson(): JsonObject = buildJsonObject {
    put("id", id); put("event", event); put("status", status); put("attempts", percobaan)
    put("last_status", statusHttp); put("url", url); put("created_at", iso(dibuat))
    put("delivered_at", iso(diserahkan)); put("last_error", galat)
}
