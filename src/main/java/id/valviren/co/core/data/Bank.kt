package id.valviren.co.core.data

/** Bank dengan [kode] dan [nama]; [sandi] boleh null. */
data class Bank(val kode: String, val nama: String, val sandi: String?)
