package id.valviren.co.core.data

import kotlinx.serialization.json.JsonObject

/** Baris log percobaan kirim webhook. [status] = status yang sudah dipetakan;
 *  [statusMentah] = string status utuh; [mentah] = objek JSON aslinya. */
data class PengirimanWebhook(
    val id: Long,
    val event: String,
    val statusMentah: String?,
    val status: StatusKirim,
    val percobaan: Long?,
    val httpStatus: Long?,
    val tujuan: String?,
    val dibuat: String?,
    val diserahkan: String?,
    val ulangBerikut: String?,
    val galatTerakhir: String?,
    val mentah: JsonObject,
)
