/*
 * Exposes the lock view model's delete action as a plain callback.
 */
package id.valviren.co.feature.auth

private fun hapusRujukan(viewModel: KunciViewModel): () -> Unit = viewModel::hapus
