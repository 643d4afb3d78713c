/*
 * Immutable webhook screen state: loaded webhook, loading and busy flags, load error, one-shot
 * message and a freshly issued secret.
 */
package id.valviren.co.feature.developer

import id.valviren.co.core.data.RahasiaSekali
import id.valviren.co.core.data.Webhook

data class WebhookUi(
    val webhook: Webhook? = null,
    val memuat: Boolean = true,
    val sibuk: Boolean = false,
    val galat: String? = null,
    val pesan: String? = null,
    val rahasia: RahasiaSekali? = null,
)
