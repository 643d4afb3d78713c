/*
 * Immutable login form state: typed fields, current captcha, whether a 2FA code is requested,
 * loading flag and error message.
 */
package id.valviren.co.feature.auth

import id.valviren.co.core.network.dto.CaptchaResp

data class MasukUi(
    val email: String    = "",
    val sandi: String    = "",
    val jawaban: String  = "",
    val kode2fa: String  = "",
    val minta2fa: Boolean = false,
    val captcha: CaptchaResp? = null,
    val memuat: Boolean  = false,
    val galat: String?   = null,
)
