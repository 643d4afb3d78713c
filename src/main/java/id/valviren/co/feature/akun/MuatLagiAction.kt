/*
 * Wraps AktivitasViewModel.muatLagi as a no-argument function that calls it when invoked.
 */
package id.valviren.co.feature.akun

internal class MuatLagiAction(private val receiver: AktivitasViewModel) : Function0<Unit> {
  override fun invoke() {
    receiver.muatLagi()
  }
}
