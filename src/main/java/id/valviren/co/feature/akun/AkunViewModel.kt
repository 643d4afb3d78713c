/*
 * Backs the account screen: muat starts four account repository calls at once, keeps only the
 * successful results and merges them into the single AkunUi state exposed as ui. The lock, PIN and
 * environment flows come straight from the injected components, and versi is fixed when the
 * ViewModel is built. keluar runs the logout call while keluarSibuk reports that it is in
 * progress.
 */
package id.valviren.co.feature.akun

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.data.RepositoriAkun
import id.valviren.co.core.data.RepositoriAuth
import id.valviren.co.core.data.boolean
import id.valviren.co.core.data.teks
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.security.PinAplikasi

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

@HiltViewModel
class AkunViewModel @Inject constructor(
    private val akun: RepositoriAkun,
    private val auth: RepositoriAuth,
    pref: PreferensiAplikasi,
    build: InfoBuild,
    pin: PinAplikasi,
) : ViewModel() {

    /** Preferensi kunci layar. */
    val kunciAktif: StateFlow<Boolean> = pref.kunciAktif
    val adaPin: StateFlow<Boolean> = pin.ada
    val tungguKunci: StateFlow<Int> = pref.tungguKunciDetik

    /**
     * Only muat writes this state, so ui keeps the AkunUi defaults until muat is called.
     */
    private val _ui = MutableStateFlow(AkunUi())
    val ui: StateFlow<AkunUi> = _ui.asStateFlow()

    // Lingkungan tampil + versi app + status keluar.
    val lingkungan = pref.lingkunganFlow
    /**
     * For example, versionName 1.4.0 and versionCode 12 give "1.4.0 (build 12)".
     */
    val versi = "${build.versionName} (build ${build.versionCode})"
    val keluarSibuk = MutableStateFlow(false)

    /** Memuat profil, data akun, dokumen, dan perangkat secara paralel (async) lalu menggabungkannya. */
    fun muat() = viewModelScope.launch {
        // Clears the previous error so that a retry does not keep showing it while loading.
        _ui.update { it.copy(memuat = true, galat = null) }

        // All four requests start before any await, so they run concurrently in viewModelScope.
        val dProfil = async { akun.profil() }
        val dSaya = async { akun.saya() }
        val dDokumen = async { akun.dokumen() }
        val dPerangkat = async { akun.perangkat() }

        // Any result that is not Ok becomes null, so a failed call leaves only its own fields
        // empty.
        val profil = (dProfil.await() as? Hasil.Ok)?.data
        val saya = (dSaya.await() as? Hasil.Ok)?.data
        // Uses the nested "user" object when there is one, otherwise treats the whole response as
        // the user.
        val user = (saya?.get("user") as? JsonObject) ?: saya
        val dokumen = (dDokumen.await() as? Hasil.Ok)?.data
        val perangkat = (dPerangkat.await() as? Hasil.Ok)?.data

        // Awaiting again returns the finished results, and a profile failure is picked before one
        // from saya.
        val galatUtama = listOf(dProfil.await(), dSaya.await())
            .filterIsInstance<Hasil.Gagal>().firstOrNull()

        _ui.update {
            it.copy(
                memuat = false,
                namaUsaha = profil?.businessName
                    ?: ((saya?.get("merchant") as? JsonObject)?.teks("business_name")),
                namaPemilik = user?.teks("full_name", "nama"),
                email = user?.teks("email") ?: profil?.businessEmail,
                merchantId = profil?.kode,
                status = profil?.status ?: ((saya?.get("merchant") as? JsonObject)?.teks("status")),
                totpAktif = user?.boolean("totp_enabled"),
                dokumenKurang = dokumen?.wajibKurang?.size,
                perangkatAktif = perangkat?.items?.count { dev -> dev.revokedAt == null },
                galat = if (profil == null && user == null) galatUtama?.galat?.pesan else null,
            )
        }
    }

    fun keluar() = viewModelScope.launch {
        // Stays true while auth.keluar is being awaited.
        keluarSibuk.value = true
        auth.keluar()
        keluarSibuk.value = false
    }
}
