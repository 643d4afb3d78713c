/*
 * Holds one batch as decoded from JSON, with snake_case keys mapped to camelCase properties
 * through SerialName. Every property except id has a default, so a payload that leaves those keys
 * out still decodes. Amounts are Long values, the sender and instructions are nested objects, and
 * return entries stay as raw JsonObject. Status is kept as the received string and is turned into
 * a StatusBatch only when it is read.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Ringkasan batch: pengirim, total, daftar item dan pengembalian.
 */
@Serializable
data class BatchDetail(
    val id: String,
    val status: String = "",
    val environment: String = "",
    val sumber: String? = null,
    val currency: String = "IDR",

    @SerialName("item_count") val itemCount: Int = 0,
    @SerialName("total_minor") val totalMinor: Long = 0,
    @SerialName("biaya_minor") val biayaMinor: Long = 0,
    @SerialName("tagihan_minor") val tagihanMinor: Long = 0,

    val catatan: String? = null,

    // === Dana diterima ===
    @SerialName("dana_diterima_minor") val danaDiterimaMinor: Long = 0,
    @SerialName("dana_diterima_at") val danaDiterimaAt: String? = null,
    // === /Dana diterima ===

    @SerialName("dibayar_at") val dibayarAt: String? = null,
    @SerialName("external_ref") val externalRef: String? = null,
    @SerialName("alasan_batal") val alasanBatal: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("idempotency_key") val idempotencyKey: String? = null,

    val pengirim: PengirimDto? = null,
    val items: List<ItemBatchDto> = emptyList(),
    // Elemen pengembalian disimpan sebagai JsonObject dinamis.
    val pengembalian: List<JsonObject> = emptyList(),

    // === Instruksi transfer dana ===
    @SerialName("instruksi_dana") val instruksiDana: InstruksiDana? = null,
) {
    /**
     * Recomputed from status through StatusBatch.dari on every access. It has no backing field, so
     * serialization neither writes nor reads it.
     */
    val statusEnum: StatusBatch get() = StatusBatch.dari(status)
}
