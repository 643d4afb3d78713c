/*
 * Immutable state record whose changes come from copy(); every field has a default, so
 * KeamananUi() builds an initial state.
 */
package id.valviren.co.feature.akun

data class KeamananUi(
    val totpAktif: Boolean? = null,
    val perangkatAktif: Int? = null,
    val setup: Setup2fa? = null,
    val sibuk: Boolean = false,
    val galatSandi: String? = null,
    val sandiBerhasil: Int = 0,
    val snackbar: String? = null,
)
