/*
 * Pairs a list of PengirimanWebhook items with a nullable RingkasKirim.
 */
package id.valviren.co.core.data

data class HalamanKirim(val items: List<PengirimanWebhook>, val ringkas: RingkasKirim?)
