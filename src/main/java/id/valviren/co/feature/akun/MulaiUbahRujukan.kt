/*
 * Wraps KunciPinViewModel.mulaiUbah() as a no-argument Function0<Unit> callback, and each invoke()
 * makes one call.
 */
package id.valviren.co.feature.akun

internal class MulaiUbahRujukan(private val vm: KunciPinViewModel) : Function0<Unit> {
    override fun invoke() { vm.mulaiUbah() }
}
