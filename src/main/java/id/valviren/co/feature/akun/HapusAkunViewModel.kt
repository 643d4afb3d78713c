package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.teks
import id.valviren.co.core.network.Hasil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Permintaan hapus akun: status permintaan terakhir + pengajuan.
 * Pengajuan meminta kata sandi + TOTP; hasilnya pesan.
 */
@HiltViewModel
class HapusAkunViewModel
    @Inject
    constructor(
        private val repo: RepositoriAkun,
    ) : ViewModel() {
        /** Permintaan hapus akun terbuka (null = belum ada). */
        val status = MutableStateFlow<JsonObject?>(null)

        /** Hasil pengajuan terakhir (null = belum diajukan). */
        val pesan = MutableStateFlow<String?>(null)

        init {
            // A failed status fetch also leaves status null, so it looks the same as having no
            // open request.
            viewModelScope.launch { status.value = (repo.statusHapusAkun() as? Hasil.Ok)?.data }
        }

        /** Ajukan hapus akun (kirim permintaan ke petugas — butuh kata sandi + TOTP). */
        fun ajukan(
            sandi: String,
            totp: String,
            alasan: String,
        ): Job =
            viewModelScope.launch {
                // A blank reason is sent as null, not as an empty or whitespace string.
                val h = repo.hapusAkun(sandi = sandi, totp = totp, alasan = alasan.takeIf { it.isNotBlank() })
                // On success it shows the reply's text under "message" or "pesan", or else a fixed
                // notice. On failure it shows the error's text.
                pesan.value =
                    when (h) {
                        is Hasil.Ok ->
                            h.data.teks("message", "pesan")
                                ?: "Permintaan hapus akun diterima. Petugas akan memprosesnya."
                        is Hasil.Gagal -> h.galat.pesan
                    }
                // Status is fetched again after every submission, success or failure, so the
                // screen follows the server's current request.
                status.value = (repo.statusHapusAkun() as? Hasil.Ok)?.data
            }
    }
