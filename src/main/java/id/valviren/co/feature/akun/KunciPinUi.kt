/*
 * Immutable state record with a default for every field, so KunciPinUi() starts at RINGKASAN and
 * AKTIFKAN, with empty isian and memproses false.
 */
package id.valviren.co.feature.akun

data class KunciPinUi(
    val tahap: TahapPin = TahapPin.RINGKASAN,
    val tujuan: TujuanPin = TujuanPin.AKTIFKAN,
    val isian: String = "",
    val galat: Boolean = false,
    val getar: Int = 0,
    val pesan: String? = null,
    val memproses: Boolean = false,
    val snackbar: String? = null,
)
