/*
 * Lists the PIN actions: turn on, change or turn off.
 */
package id.valviren.co.feature.akun

enum class TujuanPin { AKTIFKAN, UBAH, MATIKAN }
