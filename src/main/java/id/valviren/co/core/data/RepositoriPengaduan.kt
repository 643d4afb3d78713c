/*
 * Wraps the complaint endpoints of ValviRenApi: each call goes through panggil, and peta turns the
 * raw body into app models or a ticket id. The channel activation gate is state shared through
 * kanalAktif. It stays null until daftar gets a body from which boolean reads an aktif value.
 * tiket and balas pass the call result through unmapped.
 */
package id.valviren.co.core.data

import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.BalasReq
import id.valviren.co.core.network.dto.PengaduanReq
import id.valviren.co.core.network.dto.TiketResp
import id.valviren.co.core.network.panggil
import id.valviren.co.core.network.peta
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Layanan pengaduan beserta gerbang aktivasi kanal.
 */
@Singleton
class RepositoriPengaduan @Inject constructor(
    private val api: ValviRenApi,
    private val json: Json,
) {
    /** Gerbang aktivasi: null = belum diketahui, true/false dari respons terakhir. */
    private val _kanalAktif = MutableStateFlow<Boolean?>(null)
    /**
     * Read-only view for observers; within this class only daftar writes the underlying flow.
     */
    val kanalAktif: StateFlow<Boolean?> = _kanalAktif.asStateFlow()

    suspend fun kategori(): Hasil<List<KategoriPengaduan>> =
        panggil(json) { api.kategoriPengaduan() }.peta { body ->
            daftarObjek(body, "kategori").mapNotNull { m ->
                val kode = teks(m, "kode", "code", "slug", "id") ?: return@mapNotNull null
                // A category for which teks finds no code is dropped by mapNotNull, and the label
                // falls back to the code.
                KategoriPengaduan(
                    kode = kode,
                    label = teks(m, "label", "nama", "name") ?: kode,
                    slaJam = angka(m, "sla_jam", "sla_hours", "sla"),
                    hariKerja = angka(m, "hari_kerja"),
                )
            }
        }

    /**
     * When boolean yields null, the let is skipped, so the previously known gate value stays
     * unchanged.
     */
    suspend fun daftar(): Hasil<List<RingkasTiket>> =
        panggil(json) { api.pengaduan() }.peta { body ->
            // Gerbang: respons memuat `aktif`.
            boolean(body, "aktif")?.let { _kanalAktif.value = it }
            // Tickets without uuid or id are skipped, while missing number, subject or status
            // become empty strings and the date and category fields stay null.
            daftarObjek(body, "tickets", "tiket").mapNotNull { m ->
                RingkasTiket(
                    uuid = teks(m, "uuid", "id") ?: return@mapNotNull null,
                    nomor = teks(m, "number", "nomor") ?: "",
                    subjek = teks(m, "subject", "subjek") ?: "",
                    status = teks(m, "status") ?: "",
                    dibuat = teks(m, "created_at"),
                    kategori = teks(m, "category"),
                    batasSelesai = teks(m, "batas_selesai"),
                )
            }
        }

    /**
     * Success can still carry null when none of the three candidate keys yields text.
     */
    suspend fun ajukan(b: PengaduanReq): Hasil<String?> =
        panggil(json) { api.ajukanPengaduan(b) }.peta { j ->
            teks(j, "uuid", "id", "ticket_uuid")
        }

    suspend fun tiket(id: String): Hasil<TiketResp> =
        panggil(json) { api.tiket(id) }

    suspend fun balas(id: String, isi: String): Hasil<JsonObject> =
        panggil(json) { api.balasTiket(id, BalasReq(isi)) }
}
