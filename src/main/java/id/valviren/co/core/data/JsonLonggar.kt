/*
 * Reads loosely shaped JSON. daftarObjek takes a bare array, or else the first array found under
 * the given keys and then under items, data and results, keeping only its object entries. teks,
 * angka and boolean try their keys in order and return the first value of the right kind, or null.
 */
package id.valviren.co.core.data

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/** Ambil daftar objek dari array langsung, atau dari array pertama di bawah salah satu kunci. */
fun JsonElement?.daftarObjek(vararg kunci: String): List<JsonObject> = when (this) {
    is JsonArray -> filterIsInstance<JsonObject>()
    is JsonObject -> (kunci.toList() + listOf("items", "data", "results"))
        .firstNotNullOfOrNull { k -> (this[k] as? JsonArray)?.filterIsInstance<JsonObject>() }
        ?: emptyList()
    else -> emptyList()
}

/**
 * Blank strings count as missing, so with keys a, b the object {"a":" ","b":"x"} yields "x".
 */
fun JsonObject.teks(vararg kunci: String): String? =
    kunci.firstNotNullOfOrNull { k ->
        (this[k] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
    }

/**
 * longOrNull parses the content, so both 5 and "5" give 5, while 5.5 is skipped.
 */
fun JsonObject.angka(vararg kunci: String): Long? =
    kunci.firstNotNullOfOrNull { k -> (this[k] as? JsonPrimitive)?.longOrNull }

fun JsonObject.boolean(vararg kunci: String): Boolean? =
    kunci.firstNotNullOfOrNull { k -> (this[k] as? JsonPrimitive)?.booleanOrNull }

// The same helpers in plain form, as many callers write them.
@JvmName("daftarObjekDari")
fun daftarObjek(el: JsonElement?, vararg kunci: String): List<JsonObject> = el.daftarObjek(*kunci)

@JvmName("teksDari")
fun teks(o: JsonObject, vararg kunci: String): String? = o.teks(*kunci)

@JvmName("angkaDari")
fun angka(o: JsonObject, vararg kunci: String): Long? = o.angka(*kunci)

@JvmName("booleanDari")
fun boolean(o: JsonObject, vararg kunci: String): Boolean? = o.boolean(*kunci)
