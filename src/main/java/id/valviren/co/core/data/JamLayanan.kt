package id.valviren.co.core.data

/** Info operasional & status layanan. */
data class JamLayanan(val judul: String, val isi: String)
