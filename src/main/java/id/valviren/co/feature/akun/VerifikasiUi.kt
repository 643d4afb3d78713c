package id.valviren.co.feature.akun

import id.valviren.co.core.network.dto.DokumenResp
import kotlinx.serialization.json.JsonObject

/** Status KYC, berkas identitas, dan galat/snackbar verifikasi. */
data class VerifikasiUi(
    val kyc: JsonObject? = null,
    val berkas: JsonObject? = null,
    val berkasDimuat: Boolean = false,
    /** Status verifikasi berkas (dokumen identitas). */
    val dokumen: DokumenResp? = null,
    val galat: String? = null,
    val memuat: Boolean = true,
    /** Dokumen yang sedang diunggah; null = tak ada. */
    val mengunggah: String? = null,
    val sibuk: Boolean = false,
    val galatKyc: String? = null,
    val galatBerkas: String? = null,
    val tersimpan: Int = 0,
    val snackbar: String? = null,
)
