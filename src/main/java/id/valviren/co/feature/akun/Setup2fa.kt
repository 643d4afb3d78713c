/*
 * Holds the two-factor secret and URI, either of which may be null.
 */
package id.valviren.co.feature.akun

data class Setup2fa(val rahasia: String?, val uri: String?)
