package id.valviren.co.core.network.dto

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Nama kategori tiket dari [TiketResp.category] yang formatnya bisa String atau objek.
 * Mencoba key "name" / "nama" / "label" bila kategori berbentuk objek; null bila tak ada.
 */
val TiketResp.namaKategori: String?
    get() = when (val el = category) {
        is JsonPrimitive -> el.content.takeIf { el.isString && it.isNotBlank() }
        is JsonObject -> listOf("name", "nama", "label")
            .firstNotNullOfOrNull { key -> (el[key] as? JsonPrimitive)?.content }
        else -> null
    }
