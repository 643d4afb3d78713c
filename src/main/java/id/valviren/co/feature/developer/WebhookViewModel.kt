/*
 * Keeps the webhook screen state in one StateFlow, and every action replaces it with a copy.
 * Loading starts at construction. Saving the URL and rotating the secret set a busy flag around
 * their repository call, and rotation reloads afterwards. Messages and the shown secret stay until
 * the screen clears them through pesanTerbaca or tutupRahasia.
 */
package id.valviren.co.feature.developer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.valviren.co.core.data.RepositoriDeveloper
import id.valviren.co.core.network.Hasil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WebhookViewModel @Inject constructor(
    private val repo: RepositoriDeveloper,
) : ViewModel() {

    private val _ui = MutableStateFlow(WebhookUi())
    val ui: StateFlow<WebhookUi> = _ui.asStateFlow()

    init { muat() }

    fun muat(): Job = viewModelScope.launch {
        // Clears the previous error so a retry starts clean, but keeps any loaded webhook visible
        // while reloading.
        _ui.update { it.copy(memuat = true, galat = null) }
        val h = repo.webhook()
        // update reads the state again after the suspending call, so changes made meanwhile, such
        // as pesan, are kept.
        _ui.update {
            when (h) {
                is Hasil.Ok -> it.copy(memuat = false, webhook = h.data)
                is Hasil.Gagal -> it.copy(memuat = false, galat = h.galat.pesan)
            }
        }
    }

    fun simpan(url: String?): Job = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        val h = repo.ubahWebhook(url)
        _ui.update {
            when (h) {
                is Hasil.Ok -> {
                    // The response's secret fields fall back to the earlier loaded values when
                    // null. If the response omits secretPrefix, the old prefix stays; with no
                    // earlier webhook it stays null.
                    val w = h.data
                    val lama = it.webhook
                    // A null url is the disable request, which picks the message.
                    it.copy(
                        sibuk = false,
                        webhook = w.copy(
                            secretTerpasang = w.secretTerpasang ?: lama?.secretTerpasang,
                            secretPrefix = w.secretPrefix ?: lama?.secretPrefix,
                            tandaTangan = w.tandaTangan ?: lama?.tandaTangan,
                        ),
                        pesan = if (url == null) "Webhook dinonaktifkan" else "URL webhook disimpan",
                    )
                }
                is Hasil.Gagal -> it.copy(sibuk = false, pesan = h.galat.pesan)
            }
        }
    }

    fun rotasiRahasia(): Job = viewModelScope.launch {
        _ui.update { it.copy(sibuk = true) }
        val h = repo.rotasiRahasia()
        _ui.update {
            when (h) {
                is Hasil.Ok -> it.copy(
                    sibuk = false,
                    rahasia = h.data,
                    // Secret tidak ada di respons → hint menutupi penggantian, tampil sebagai pesan.
                    pesan = if (h.data == null)
                        "Secret diganti, tetapi tidak ditemukan di respons server. Hubungi dukungan."
                    else null,
                )
                is Hasil.Gagal -> it.copy(sibuk = false, pesan = h.galat.pesan)
            }
        }
        // Launches a separate reload that this job does not wait for. It runs on success and
        // failure and sets memuat again.
        muat()
    }

    /**
     * Drops the shown secret, so it is not shown again after it has been dismissed.
     */
    fun tutupRahasia() = _ui.update { it.copy(rahasia = null) }
    fun pesanTerbaca() = _ui.update { it.copy(pesan = null) }
}
