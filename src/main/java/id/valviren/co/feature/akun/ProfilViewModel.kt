/*
 * Keeps the profile screen's state in one MutableStateFlow of ProfilUi. It loads the profile and
 * terms in parallel when created, and saves edits through the account repository. Every step
 * replaces the state with a copy of the current value, so fields set by one step survive the
 * others. Messages stay until pesanTerbaca clears them.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.RepositoriTransfer
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.dto.UbahProfilReq
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfilViewModel @Inject constructor(
    private val repo: RepositoriAkun,
    private val transfer: RepositoriTransfer,
    pref: PreferensiAplikasi,
) : ViewModel() {
    val ui = MutableStateFlow(ProfilUi())
    val lingkungan: StateFlow<Lingkungan> = pref.lingkunganFlow

    init { muat() }

    /** Profil dan ketentuan dimuat bersamaan; galat ketentuan diabaikan. */
    fun muat() = viewModelScope.launch {
        // Clears the old error first, so a retry that succeeds does not keep showing it.
        ui.value = ui.value.copy(galat = null)
        val pProfil = async { repo.profil() }
        val pKet = async { transfer.ketentuan() }
        // Only a profile failure sets galat. A failed terms load leaves the earlier ketentuan as
        // it was.
        when (val r = pProfil.await()) {
            is Hasil.Ok -> ui.value = ui.value.copy(profil = r.data)
            is Hasil.Gagal -> ui.value = ui.value.copy(galat = r.galat.pesan)
        }
        (pKet.await() as? Hasil.Ok)?.let { ui.value = ui.value.copy(ketentuan = it.data) }
    }

    /** Situs kosong dikirim sebagai null. */
    fun simpan(nama: String, email: String, situs: String) = viewModelScope.launch {
        ui.value = ui.value.copy(menyimpan = true)
        val req = UbahProfilReq(nama.trim(), email.trim(), situs.trim().ifBlank { null })
        // The copy is built after the request returns, so it starts from the latest state rather
        // than the state at launch.
        ui.value = when (val r = repo.ubahProfil(req)) {
            is Hasil.Ok -> {
                // Both sides turn blank into "" before comparing. For example, sending "  " goes
                // out as null; if the server returns null, "" equals "" and the success message is
                // shown.
                val dikirim = situs.trim()
                val diterima = r.data.siteUrl ?: ""
                ui.value.copy(
                    menyimpan = false, profil = gabungProfil(ui.value.profil, r.data),
                    // Kalau situs dari server beda dengan yang dikirim, beri tahu pengguna.
                    pesan = if (diterima != dikirim) "Nama & email disimpan, tetapi situs web tidak berubah di server. Coba lagi atau hubungi dukungan." else "Profil bisnis disimpan",
                )
            }
            is Hasil.Gagal -> ui.value.copy(menyimpan = false, pesan = r.galat.pesan)
        }
    }
    /**
     * Clears pesan so the same message is not shown again.
     */
    fun pesanTerbaca() { ui.value = ui.value.copy(pesan = null) }
}
