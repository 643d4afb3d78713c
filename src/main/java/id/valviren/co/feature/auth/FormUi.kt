/*
 * Immutable form state; get returns an empty string for an unset field, so callers can trim
 * without null checks.
 */
package id.valviren.co.feature.auth

import id.valviren.co.core.network.dto.CaptchaResp

data class FormUi(
    val nilai: Map<String, String> = emptyMap(),
    val captcha: CaptchaResp? = null,
    val jawaban: String = "",
    val memuat: Boolean = false,
    val galat: String? = null,
    val sukses: String? = null,
) {
    operator fun get(k: String): String = nilai[k] ?: ""
}
