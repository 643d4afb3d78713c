package id.valviren.co.navigasi

import androidx.navigation.NavDeepLinkDslBuilder

/** DSL deep-link kosong. */
private val NavDeepLinkKosongDua: NavDeepLinkDslBuilder.() -> Unit = {}
