/*
 * Exposes the lock view model's digit-press action as a plain callback.
 */
package id.valviren.co.feature.auth

private fun tekanRujukan(viewModel: KunciViewModel): (Char) -> Unit = viewModel::tekan
