package id.valviren.co.core.data

import id.valviren.co.core.common.PreferensiAplikasi
import id.valviren.co.core.database.BankDao
import id.valviren.co.core.database.BankEntity
import id.valviren.co.core.database.DrafBatchEntity
import id.valviren.co.core.database.DrafDao
import id.valviren.co.core.network.Hasil
import id.valviren.co.core.network.ValviRenApi
import id.valviren.co.core.network.dto.AlasanReq
import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.BuatBatchReq
import id.valviren.co.core.network.dto.DaftarBatchResp
import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.PenerimaReq
import id.valviren.co.core.network.dto.RingkasanResp
import id.valviren.co.core.network.dto.SimulasiDanaReq
import id.valviren.co.core.network.panggil

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Repositori transfer: daftar batch, detail, analitik, pembuatan (draf lokal +
 * pengiriman idempoten), bank, dan pemantauan status.
 *
 * Pembuatan transfer **idempoten**: kunci dibuat sekali per draf, disimpan
 * lokal, dan dikirim ulang persis sama saat percobaan ulang.
 */
@Singleton
class RepositoriTransfer @Inject constructor(
    private val api: ValviRenApi,
    private val drafDao: DrafDao,
    private val bankDao: BankDao,
    private val pref: PreferensiAplikasi,
    private val json: Json,
) {
    // ---- Analitik & daftar -------------------------------------------------

    suspend fun ketentuan(): Hasil<KetentuanResp> = panggil(json) { api.ketentuan() }

    suspend fun ringkasan(dari: String? = null, sampai: String? = null): Hasil<RingkasanResp> =
        panggil(json) { api.ringkasan(dari, sampai) }

    suspend fun daftar(
        status: String? = null,
        offset: Int = 0,
        dari: String? = null,
        sampai: String? = null,
        limit: Int = 50,
    ): Hasil<DaftarBatchResp> = panggil(json) { api.daftarBatch(status, dari, sampai, limit, offset) }

    suspend fun detail(id: String): Hasil<BatchDetail> = panggil(json) { api.batch(id) }

    suspend fun batalkan(id: String, alasan: String): Hasil<BatchDetail> =
        panggil(json) { api.batalkan(id, AlasanReq(alasan)) }

    suspend fun simulasiDana(id: String): Hasil<JsonObject> =
        panggil(json) { api.simulasiDana(id, SimulasiDanaReq()) }

    /**
     * Pantau status hingga terminal. Hasil dipancarkan per poll; berhenti saat
     * status selesai. Hasil gagal tetap dipancarkan dan polling berlanjut.
     */
    fun pantau(id: String, jedaMs: Long = 30_000): Flow<Hasil<BatchDetail>> = flow {
        // The first poll happens immediately; the delay only applies between polls.
        var terakhir: Hasil<BatchDetail> = detail(id)
        emit(terakhir)
        // Polling stops only on an Ok result whose status is terminal. Failed results never end
        // the loop, so the collector must cancel the flow to stop polling.
        while (!(terakhir is Hasil.Ok && terakhir.data.statusEnum.selesai)) {
            delay(jedaMs)
            terakhir = detail(id)
            emit(terakhir)
        }
    }

    // ---- Bank --------------------------------------------------------------

    /** Daftar bank. Disinkronkan ke cache lokal; jatuh ke cache bila gagal atau kosong. */
    suspend fun bank(): List<Bank> {
        val respons = panggil(json) { api.bank() }
        if (respons is Hasil.Ok) {
            // The list is read from the "banks" or "bank" key. Entries with no code under any
            // alias are dropped, and a missing name falls back to the code.
            val daftar = daftarObjek(respons.data, "banks", "bank")
                .mapNotNull { o ->
                    val kode = teks(o, "kode", "code", "bank_code", "alias", "sandi")
                        ?: return@mapNotNull null
                    Bank(
                        kode = kode,
                        nama = teks(o, "nama", "name", "bank_nama", "bank_name") ?: kode,
                        sandi = teks(o, "sandi", "bank_sandi"),
                    )
                }
            // The cache is replaced only when the server returns at least one usable bank. An
            // empty or failed response leaves the previous cache untouched.
            if (daftar.isNotEmpty()) {
                bankDao.kosongkan()
                bankDao.simpanSemua(daftar.map { BankEntity(it.kode, it.nama, it.sandi) })
                return daftar
            }
        }
        // This is reached on failure or an empty list. On a first run with no cache, it returns an
        // empty list.
        return bankDao.semua().map { Bank(it.kode, it.nama, it.sandi) }
    }

    // ---- Draf lokal --------------------------------------------------------

    fun drafAktif(): Flow<List<DrafBatch>> =
        drafDao.semua(pref.lingkungan.header).map { it.map { e -> e.keDomain() } }

    suspend fun ambilDraf(id: String): DrafBatch? = drafDao.ambil(id)?.keDomain()

    /**
     * Buat draf baru dengan kunci idempotensi segar. Daftar penerima awalnya kosong.
     */
    fun drafBaru(): DrafBatch = DrafBatch(
        id = UUID.randomUUID().toString(),
        idempotencyKey = "and-" + UUID.randomUUID().toString().replace("-", ""),
        catatan = null,
        penerima = emptyList(),
        environment = pref.lingkungan.header,
    )

    suspend fun simpanDraf(d: DrafBatch) {
        val sekarang = System.currentTimeMillis()
        // This reads the existing row so a re-save keeps its original dibuatPada and only advances
        // diperbaruiPada.
        val lama = drafDao.ambil(d.id)
        drafDao.simpan(
            DrafBatchEntity(
                id = d.id,
                idempotencyKey = d.idempotencyKey,
                catatan = d.catatan,
                penerimaJson = json.encodeToString(ListSerializer(PenerimaReq.serializer()), d.penerima),
                environment = d.environment,
                dibuatPada = lama?.dibuatPada ?: sekarang,
                diperbaruiPada = sekarang,
            ),
        )
    }

    suspend fun hapusDraf(id: String) {
        drafDao.hapus(id)
    }

    // ---- Pengiriman idempoten ---------------------------------------------

    /**
     * Kirim draf sebagai batch baru. Draf beserta header `Idempotency-Key`
     * disimpan lokal (lewat [simpanDraf]) sebelum panggilan, sehingga percobaan
     * ulang memakai kunci yang sama persis.
     *
     * Bila berhasil, draf lokal dihapus. Bila gagal, draf & kunci tetap tersimpan
     * untuk percobaan ulang.
     */
    suspend fun kirimDraf(draf: DrafBatch): Hasil<BatchDetail> {
        val kunci = draf.idempotencyKey
        // An invalid key throws IllegalArgumentException before anything is saved or sent.
        require(POLA_KUNCI.matches(kunci)) { "Idempotency-Key tidak sah" }

        // 1) Simpan draf + kunci sebelum request.
        simpanDraf(draf)

        // 2) Kirim dengan kunci & badan identik di setiap attempt.
        val respons = panggil(json) {
            // The key and body come only from the saved draft, so a retry of the same draft sends
            // identical values.
            api.buatBatch(
                idempotencyKey = kunci,
                body = BuatBatchReq(
                    items = draf.penerima,
                    catatan = draf.catatan?.ifBlank { null },
                ),
            )
        }

        // 3) Hanya hapus draf bila batch benar-benar dibuat.
        if (respons is Hasil.Ok) {
            // Any non-Ok result keeps the draft and its key, so a retry reuses the same
            // Idempotency-Key.
            drafDao.hapus(draf.id)
        }
        return respons
    }

    /**
     * If penerimaJson cannot be decoded, the draft loads with an empty recipient list instead of
     * failing.
     */
    private fun DrafBatchEntity.keDomain(): DrafBatch = DrafBatch(
        id = id,
        idempotencyKey = idempotencyKey,
        catatan = catatan,
        penerima = runCatching { json.decodeFromString(ListSerializer(PenerimaReq.serializer()), penerimaJson) }
            .getOrDefault(emptyList()),
        environment = environment,
    )

    /**
     * Keys from drafBaru are "and-" plus 32 hex characters, so 36 characters in total. That is
     * within the 8–64 range and uses only allowed characters.
     */
    companion object {
        /** Pola Idempotency-Key: 8‑64 karakter [A-Za-z0-9._:-]. */
        val POLA_KUNCI = Regex("^[A-Za-z0-9._:-]{8,64}$")
    }
}

/** Validasi satu penerima, mengembalikan pesan kesalahan atau null bila sah. */
fun validasiPenerima(p: PenerimaReq, k: KetentuanResp?, baris: Int): String? {
    val nama = p.nama.trim().replace(Regex("\\s+"), " ")
    // Same cleanup as dirapikan, so the checks see the value that will be sent; "12.345-67"
    // becomes "1234567".
    val rek = p.rekening.replace(Regex("[\\s.\\-]"), "")
    if (nama.length !in 2..160) return "Baris $baris: nama penerima 2–160 karakter"
    if (!Regex("^[A-Z0-9_]{2,24}$").matches(p.bankCode.trim().uppercase())) return "Baris $baris: kode bank tidak sah"
    if (!Regex("^[0-9]{5,34}$").matches(rek)) return "Baris $baris: nomor rekening 5–34 digit"
    if (p.jumlah <= 0) return "Baris $baris: nominal harus positif"
    if ((p.keterangan?.length ?: 0) > 200) return "Baris $baris: keterangan maksimal 200 karakter"
    // The per-recipient amount limit applies only when the terms say production; null terms skip
    // it.
    if (k != null && k.environment == "production" && p.jumlah > k.maksPerPenerima)
        return "Baris $baris melebihi batas per penerima"
    return null
}

/** Validasi batch, mengembalikan pesan kesalahan pertama atau null bila sah. */
fun validasiBatch(items: List<PenerimaReq>, k: KetentuanResp?): String? {
    if (items.isEmpty()) return "Tambahkan minimal satu penerima"
    // Returns at the first invalid row, with rows numbered from 1.
    items.forEachIndexed { i, p -> validasiPenerima(p, k, i + 1)?.let { return it } }
    k?.let {
        // Count and batch total are checked only after every row passes.
        if (items.size > it.maksPenerima) return "Maksimal ${it.maksPenerima} penerima per batch"
        if (it.environment == "production" && items.sumOf { x -> x.jumlah } > it.maksPerBatch)
            return "Total melebihi batas per batch"
    }
    return null
}

/** Normalisasi penerima sebelum kirim: nama spasi tunggal, bank uppercase, dll. */
fun PenerimaReq.dirapikan() = copy(
    nama = nama.trim().replace(Regex("\\s+"), " "),
    bankCode = bankCode.trim().uppercase(),
    rekening = rekening.replace(Regex("[\\s.\\-]"), ""),
    keterangan = keterangan?.trim()?.ifEmpty { null },
)