/*
 * Pairs two strings in a data class, giving value equality, copy and destructuring.
 */
package id.valviren.co.feature.sambutan

data class Langkah(val label: String, val jam: String)
