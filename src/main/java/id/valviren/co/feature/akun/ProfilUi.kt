/*
 * Immutable profile screen state: the loaded profile and terms, the error text, a saving flag and
 * a one-off message.
 */
package id.valviren.co.feature.akun

import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.ProfilResp

data class ProfilUi(
    val profil: ProfilResp? = null,
    val ketentuan: KetentuanResp? = null,
    val galat: String? = null,
    val menyimpan: Boolean = false,
    val pesan: String? = null,
)
