/*
 * Wraps BankDto entries; an absent items key decodes as empty.
 */
package id.valviren.co.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class DaftarBankResp(val items: List<BankDto> = emptyList())
