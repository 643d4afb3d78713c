/*
 * Immutable screen state: galat holds stream errors, pesan holds the results of user actions.
 */
package id.valviren.co.feature.transfer

import id.valviren.co.core.network.dto.BatchDetail

data class DetailUi(
    val batch: BatchDetail? = null,
    val galat: String? = null,
    val sibuk: Boolean = false,
    val pesan: String? = null,
)
