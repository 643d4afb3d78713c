package id.valviren.co.core.network.dto

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** Body ubah profil — hanya field non-null yang dikirim. */
fun UbahProfilReq.keBody(): JsonObject = buildJsonObject {
    // A null field is left out of the body entirely, unlike site_url, which is always sent.
    businessName?.let { put("business_name", JsonPrimitive(it)) }
    businessEmail?.let { put("business_email", JsonPrimitive(it)) }
    // site_url selalu dikirim (null menjadi string kosong)
    put("site_url", JsonPrimitive(siteUrl ?: ""))
}
