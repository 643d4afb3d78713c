package id.valviren.co.core.common

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Peristiwa tingkat-aplikasi (cek versi, jawaban server) yang diamati akar dan layar:
 * wajib perbarui, saran perbarui, dan mode pemeliharaan.
 */
@Singleton
class PeristiwaAplikasi @Inject constructor() {

    private val _status = MutableStateFlow(StatusGlobal())
    val status: StateFlow<StatusGlobal> = _status.asStateFlow()

    fun wajibPerbarui(pesan: String, urlToko: String?) {
        _status.update { it.copy(wajibPerbarui = WajibPerbarui(pesan, urlToko)) }
    }

    fun saranPerbarui(namaTerbaru: String, urlToko: String?) {
        _status.update { it.copy(saranVersi = namaTerbaru, saranUrlToko = urlToko) }
    }

    fun layananTertahan(pesan: String) {
        _status.update { it.copy(pesanTertahan = pesan) }
    }

    fun layananPulih() {
        _status.update { it.copy(pesanTertahan = null) }
    }

    /** Menutup saran perbarui; wajib perbarui tidak bisa ditutup. */
    fun tutupSaran() {
        _status.update { it.copy(saranVersi = null, saranUrlToko = null) }
    }
}
