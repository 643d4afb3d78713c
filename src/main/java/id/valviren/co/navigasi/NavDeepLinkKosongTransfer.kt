package id.valviren.co.navigasi

import androidx.navigation.NavDeepLinkDslBuilder

/** DSL deep-link kosong, untuk tautan dalam `valviren://transfer`. */
private val NavDeepLinkKosongTransfer: NavDeepLinkDslBuilder.() -> Unit = {}
