/*
 * Serializable bank record; an absent kode or nama decodes as an empty string, and an absent sandi
 * decodes as null.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BankDto(
    val kode: String = "",
    val nama: String = "",
    val sandi: String? = null
)
