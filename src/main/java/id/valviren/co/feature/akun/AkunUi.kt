/*
 * Holds the account screen's display state as one immutable value.
 */
package id.valviren.co.feature.akun

import id.valviren.co.core.common.PreferensiAplikasi

/**
 * The defaults describe a screen that is still loading: memuat is true, every profile field is
 * null, and tungguKunci starts at PreferensiAplikasi.TUNGGU_BAWAAN.
 */
data class AkunUi(
    val memuat: Boolean = true,
    val namaUsaha: String? = null,
    val namaPemilik: String? = null,
    val email: String? = null,
    val merchantId: String? = null,
    val status: String? = null,
    val totpAktif: Boolean? = null,
    val dokumenKurang: Int? = null,
    val perangkatAktif: Int? = null,
    val galat: String? = null,
    val kunciAktif: Boolean = false,
    val tungguKunci: Int = PreferensiAplikasi.TUNGGU_BAWAAN,
)
