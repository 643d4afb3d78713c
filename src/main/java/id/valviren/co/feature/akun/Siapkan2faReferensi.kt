/*
 * Adapts KeamananViewModel.siapkan2fa() to Function0<Unit>, so it can be passed wherever a plain
 * () -> Unit callback is expected.
 */
package id.valviren.co.feature.akun

/** Mulai siapkan 2FA. */
internal class Siapkan2faReferensi(private val vm: KeamananViewModel) : Function0<Unit> {
    override fun invoke() { vm.siapkan2fa() }
}
