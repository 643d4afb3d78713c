/*
 * Lists the steps of the PIN flow, from summary to repeat entry.
 */
package id.valviren.co.feature.akun

enum class TahapPin { RINGKASAN, VERIFIKASI, BUAT, ULANGI }
