/*
 * Wraps the account notification endpoints, running each API call through panggil with the
 * injected Json and returning its Hasil. Only daftar updates shared state: the unread count
 * exposed as belumDibaca.
 */
package id.valviren.co.core.data

import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.NotifikasiResp
import id.valviren.co.core.network.panggil
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Inbox notifikasi akun: daftar notifikasi, tandai dibaca, dan setelan notifikasi.
 */
@Singleton
class RepositoriNotifikasi @Inject constructor(
    private val api: ValviRenApi,
    private val json: Json,
    private val pref: PreferensiAplikasi,
) {
    /**
     * Starts at 0 and changes only after a successful daftar call, so it stays stale after
     * tandaiDibaca until daftar runs again.
     */
    private val _belumDibaca = MutableStateFlow(0)

    /** Jumlah belum dibaca, diperbarui dari respon daftar notifikasi terakhir yang berhasil. */
    val belumDibaca: StateFlow<Int> = _belumDibaca.asStateFlow()

    /**
     * The UI language is read from preferences on each call. A non-Ok result leaves the unread
     * count unchanged.
     */
    suspend fun daftar(belumDibaca: Boolean = false): Hasil<NotifikasiResp> =
        panggil(json) { api.notifikasi(belumDibaca = belumDibaca, bahasa = pref.bahasaUi) }
            .also { if (it is Hasil.Ok) _belumDibaca.value = it.data.belumDibaca }

    /**
     * A null uuid is passed to the API as is.
     */
    suspend fun tandaiDibaca(uuid: String? = null): Hasil<JsonObject> =
        panggil(json) { api.tandaiDibaca(uuid) }

    suspend fun setelan(): Hasil<JsonObject> =
        panggil(json) { api.setelanNotif() }

    /**
     * The settings object is forwarded unchanged.
     */
    suspend fun ubahSetelan(b: JsonObject): Hasil<JsonObject> =
        panggil(json) { api.ubahSetelanNotif(b) }
}
