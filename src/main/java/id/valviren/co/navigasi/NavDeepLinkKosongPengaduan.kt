package id.valviren.co.navigasi

import androidx.navigation.NavDeepLinkDslBuilder

/** DSL deep-link kosong, untuk tautan dalam `valviren://pengaduan`. */
private val NavDeepLinkKosongPengaduan: NavDeepLinkDslBuilder.() -> Unit = {}
