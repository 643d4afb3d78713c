/*
 * STAND-IN: bagian dari pengganti API merchant ValviRen dan situs publiknya, untuk menjalankan dan
 * menguji aplikasi di sini. Bukan layanan sebenarnya.
 *
 * Transfers: terms, banks, idempotent batches, list/detail/cancel, sandbox funding, summary.
 */
package id.valviren.stub

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Daftar bank yang dilayani (kode, nama, sandi kliring). */
internal val BANK = listOf(
    Bank("BCA", "Bank Central Asia", "014"), Bank("BRI", "Bank Rakyat Indonesia", "002"),
    Bank("BNI", "Bank Negara Indonesia", "009"), Bank("MANDIRI", "Bank Mandiri", "008"),
    Bank("BSI", "Bank Syariah Indonesia", "451"), Bank("CIMB", "CIMB Niaga", "022"),
    Bank("PERMATA", "Bank Permata", "013"), Bank("DANAMON", "Bank Danamon", "011"),
    Bank("BTN", "Bank Tabungan Negara", "200"), Bank("JAGO", "Bank Jago", "542"),
)

private const val BIAYA = 2_500L
private const val MAKS_PENERIMA = 1_000
private const val MAKS_PER_PENERIMA = 250_000_000L
private const val MAKS_PER_BATCH = 2_500_000_000L
private const val BATAS_DANA_JAM = 24L
private val POLA_KUNCI = Regex("^[A-Za-z0-9._:-]{8,64}$")
private val DAPAT_DIBATALKAN = setOf("diajukan", "menunggu_dana", "dana_diterima")

internal fun ServerTiruan.daftarRuteTransfer() {
    rute("GET", "v1/transfer/ketentuan") { p ->
        buildJsonObject {
            put("environment", p.lingkungan); put("currency", "IDR"); put("biaya_per_penerima_minor", BIAYA)
            put("biaya_termasuk_ppn", true); put("maks_penerima", MAKS_PENERIMA); put("maks_per_penerima_minor", MAKS_PER_PENERIMA)
            put("maks_per_batch_minor", MAKS_PER_BATCH); put("batas_dana_jam", BATAS_DANA_JAM); put("sla_teruskan_jam", 48)
            put("validasi_kode_bank", true)
        }
    }

    rute("GET", "v1/transfer/bank") {
        buildJsonObject {
            putJsonArray("banks") { BANK.forEach { b -> add(buildJsonObject { put("kode", b.kode); put("nama", b.nama); put("sandi", b.sandi) }) } }
        }
    }

    rute("POST", "v1/transfer/batch") { p ->
        val m = p.merchant; val l = p.lingkungan
        val kunci = p.header("Idempotency-Key") ?: throw GalatApi(400, "IDEMPOTENCY_KEY_WAJIB", "Header Idempotency-Key wajib ada.")
        if (!POLA_KUNCI.matches(kunci)) throw GalatApi(400, "IDEMPOTENCY_KEY_TIDAK_SAH", "Idempotency-Key harus 8–64 karakter [A-Za-z0-9._:-].")
        val badan = p.json()
        val sidik = sha256(badan.toString())
        semuaBatch.firstOrNull { it.merchant == m && it.lingkungan == l && it.kunci == kunci }?.let { lama ->
            if (lama.sidik != sidik) throw GalatApi(409, "IDEMPOTENCY_KEY_DIPAKAI", "Idempotency-Key sudah dipakai untuk batch dengan isi berbeda.")
            return@rute lama.keJson()
        }
        if (l == "production" && m.status != "active")
            throw GalatApi(403, "MERCHANT_BELUM_AKTIF", "Transfer produksi tersedia setelah akun merchant diverifikasi.")
        val items = (badan["items"] as? JsonArray)?.mapIndexed { i, e -> itemDari(e as? JsonObject, i + 1) }
            ?: tidakSah("Daftar items wajib ada.")
        if (items.isEmpty()) tidakSah("Tambahkan minimal satu penerima.")
        if (items.size > MAKS_PENERIMA) tidakSah("Maksimal $MAKS_PENERIMA penerima per batch.")
        if (items.sumOf { it.jumlah } > MAKS_PER_BATCH) tidakSah("Total melebihi batas per batch.")
        val catatan = badan.s("catatan")?.also { if (it.length > 200) tidakSah("Catatan maksimal 200 karakter.") }
        val kini = sekarang()
        val b = Batch(
            uuidBaru(), m, l, kunci, sidik, items, catatan, BIAYA * items.size, kini,
            kini.plus(Duration.ofHours(BATAS_DANA_JAM)), "VR" + digitAcak(8), "8808" + digitAcak(10),
        )
        semuaBatch += b
        catat(m, "transfer.create", p, "environment" to l)
        beriTahu(m, "transfer_dibuat", "Batch dibuat, menunggu dana", "${items.size} penerima, tagihan ${rupiah(b.tagihan)}. Selesaikan pendanaan sebelum batas waktu.", batchId = b.id)
        kirimEvent(m, l, "batch.created", ringkasEvent(b))
        Jawaban(201, b.keJson().toString())
    }

    rute("GET", "v1/transfer/batch") { p ->
        val status = p.kueri["status"]?.ifBlank { null }
        val (dari, sampai) = rentang(p.kueri["dari"], p.kueri["sampai"], wajib = false)
        val cocok = batchMilik(p).filter { b ->
            val tgl = b.dibuat.atZone(WIB).toLocalDate()
            (status == null || b.status == status) && (dari == null || tgl >= dari) && (sampai == null || tgl <= sampai)
        }.sortedByDescending { it.dibuat }
        buildJsonObject {
            putJsonArray("items") { cocok.drop(p.offset).take(p.limit).forEach { add(it.keJson(denganItem = false)) } }
            put("total", cocok.size)
        }
    }

    rute("GET", "v1/transfer/batch/{id}") { p -> batchDari(p).keJson() }

    rute("POST", "v1/transfer/batch/{id}/batal") { p ->
        val b = batchDari(p)
        val alasan = p.json().s("alasan") ?: tidakSah("Alasan pembatalan wajib diisi.")
        if (alasan.length !in 3..200) tidakSah("Alasan pembatalan 3–200 karakter.")
        if (b.status !in DAPAT_DIBATALKAN) throw GalatApi(409, "TIDAK_DAPAT_DIBATALKAN", "Batch berstatus ${b.status} tidak dapat dibatalkan.")
        batalkanBatch(b, alasan, p)
        b.keJson()
    }

    rute("POST", "v1/transfer/batch/{id}/simulasi-dana") { p ->
        if (p.lingkungan != "sandbox") throw GalatApi(403, "HANYA_SANDBOX", "Simulasi dana hanya tersedia di sandbox.")
        val b = batchDari(p)
        if (b.status != "menunggu_dana") throw GalatApi(409, "TIDAK_MENUNGGU_DANA", "Batch tidak sedang menunggu dana.")
        val sisa = b.tagihan - b.danaDiterima
        val jumlah = p.json().n("jumlah_minor") ?: sisa
        if (jumlah <= 0) tidakSah("Jumlah dana harus positif.")
        b.danaDiterima += jumlah
        if (b.danaDiterima >= b.tagihan) {
            b.status = "dana_diterima"; b.danaDiterimaAt = sekarang()
            if (b.danaDiterima > b.tagihan) b.pengembalian += pengembalian(b.danaDiterima - b.tagihan, "Kelebihan dana")
            beriTahu(b.merchant, "transfer_dana_diterima", "Dana diterima", "Dana ${rupiah(b.danaDiterima)} diterima; batch segera diproses.", batchId = b.id)
            kirimEvent(b.merchant, b.lingkungan, "batch.funded", ringkasEvent(b))
        }
        buildJsonObject {
            put("batch_id", b.id); put("status", b.status); put("dana_diterima_minor", b.danaDiterima)
            put("kurang_minor", (b.tagihan - b.danaDiterima).coerceAtLeast(0))
            put("message", if (b.status == "dana_diterima") "Dana simulasi diterima." else "Dana sebagian diterima; masih kurang ${rupiah(b.tagihan - b.danaDiterima)}.")
        }
    }

    rute("GET", "v1/transfer/ringkasan") { p ->
        val (d, s) = rentang(p.kueri["dari"], p.kueri["sampai"], wajib = true)
        val dari = d!!; val sampai = s!!
        val milik = batchMilik(p)
        val dalam = milik.filter { it.dibuat.atZone(WIB).toLocalDate() in dari..sampai }
        val dibayar = milik.filter { it.status == "dibayar" && it.dibayarAt!!.atZone(WIB).toLocalDate() in dari..sampai }
        val gagal = dibayar.flatMap { b -> b.items.filter { it.status == "gagal" } }
        buildJsonObject {
            put("environment", p.lingkungan); put("currency", "IDR")
            putJsonObject("periode") {
                put("dari", dari.toString()); put("sampai", sampai.toString()); put("zona", "Asia/Jakarta")
                put("hari", ChronoUnit.DAYS.between(dari, sampai) + 1)
            }
            putJsonObject("per_status") {
                dalam.groupBy { it.status }.forEach { (st, bs) ->
                    putJsonObject(st) { put("batch", bs.size); put("total_minor", bs.sumOf { it.total }) }
                }
            }
            putJsonObject("dibayar") {
                put("batch", dibayar.size); put("penerima", dibayar.sumOf { b -> b.items.count { it.status == "dibayar" } })
                put("total_minor", dibayar.sumOf { b -> b.items.filter { it.status == "dibayar" }.sumOf { it.jumlah } })
                put("biaya_minor", dibayar.sumOf { it.biaya })
            }
            putJsonObject("penerima_gagal") { put("jumlah", gagal.size); put("total_minor", gagal.sumOf { it.jumlah }) }
            putJsonArray("menunggu_dana") { milik.filter { it.status == "menunggu_dana" }.sortedBy { it.batasDana }.forEach { add(it.keJson(false)) } }
            putJsonArray("harian") {
                generateSequence(dari) { it.plusDays(1) }.takeWhile { it <= sampai }.forEach { tgl ->
                    val hari = dibayar.filter { it.dibayarAt!!.atZone(WIB).toLocalDate() == tgl }
                    add(buildJsonObject {
                        put("tanggal", tgl.toString()); put("batch_dibayar", hari.size)
                        put("total_minor", hari.sumOf { b -> b.items.filter { it.status == "dibayar" }.sumOf { it.jumlah } })
                    })
                }
            }
        }
    }
}

private fun ServerTiruan.batchMilik(p: Permintaan) = semuaBatch.filter { it.merchant == p.merchant && it.lingkungan == p.lingkungan }

private fun ServerTiruan.batchDari(p: Permintaan): Batch =
    batchMilik(p).firstOrNull { it.id == p.param[0] } ?: throw GalatApi(404, "TIDAK_DITEMUKAN", "Batch tidak ditemukan.")

private fun itemDari(o: JsonObject?, baris: Int): ItemBatch {
    o ?: tidakSah("Baris $baris: penerima harus objek.")
    val nama = o.s("penerima_nama")?.replace(Regex("\\s+"), " ").orEmpty()
    if (nama.length !in 2..160) tidakSah("Baris $baris: nama penerima 2–160 karakter")
    val kode = o.s("bank_code")?.uppercase().orEmpty()
    val bank = BANK.firstOrNull { it.kode == kode || it.sandi == kode } ?: tidakSah("Baris $baris: kode bank $kode tidak ada di daftar bank")
    val rek = o.s("bank_account").orEmpty()
    if (!Regex("^[0-9]{5,34}$").matches(rek)) tidakSah("Baris $baris: nomor rekening 5–34 digit")
    val jumlah = o.n("amount_minor") ?: tidakSah("Baris $baris: nominal wajib bilangan bulat")
    if (jumlah <= 0) tidakSah("Baris $baris: nominal harus positif")
    if (jumlah > MAKS_PER_PENERIMA) tidakSah("Baris $baris melebihi batas per penerima")
    val ket = o.s("keterangan")?.also { if (it.length > 200) tidakSah("Baris $baris: keterangan maksimal 200 karakter") }
    return ItemBatch(uuidBaru(), baris, nama, kode, bank, rek, jumlah, ket)
}

/** Rentang tanggal WIB `YYYY-MM-DD`; bila [wajib], kosong berarti 30 hari terakhir. */
private fun rentang(dari: String?, sampai: String?, wajib: Boolean): Pair<LocalDate?, LocalDate?> {
    fun tgl(s: String?) = s?.ifBlank { null }?.let {
        runCatching { LocalDate.parse(it) }.getOrElse { throw GalatApi(400, "TANGGAL_TIDAK_SAH", "Tanggal harus berformat YYYY-MM-DD.") }
    }
    var s = tgl(sampai); var d = tgl(dari)
    if (wajib) { s = s ?: LocalDate.now(WIB); d = d ?: s.minusDays(29) }
    if (d != null && s != null && (d > s || ChronoUnit.DAYS.between(d, s) > 366)) tidakSah("Rentang tanggal tidak sah (maksimal 367 hari).")
    return d to s
}

private fun pengembalian(nilai: Long, alasan: String) = buildJsonObject {
    put("id", uuidBaru()); put("nilai_minor", nilai); put("status", "menunggu_konfirmasi"); put("alasan", alasan)
    put("batas_konfirmasi", iso(sekarang().plus(Duration.ofHours(72))))
}

internal fun rupiah(n: Long): String = "Rp" + String.format(Locale.ROOT, "%,d", n).replace(',', '.')

internal fun ringkasEvent(b: Batch): JsonObject = buildJsonObject {
    put("batch_id", b.id); put("status", b.status); put("item_count", b.items.size); put("total_minor", b.total)
    put("tagihan_minor", b.tagihan); put("dibayar_at", iso(b.dibayarAt)); put("alasan_batal", b.alasanBatal)
    put("gagal", b.items.count { it.status == "gagal" })
}

internal fun ServerTiruan.batalkanBatch(b: Batch, alasan: String, p: Permintaan?) {
    b.status = "dibatalkan"; b.alasanBatal = alasan
    b.items.forEach { it.status = "dibatalkan" }
    if (b.danaDiterima > 0) b.pengembalian += pengembalian(b.danaDiterima, "Batch dibatalkan")
    catat(b.merchant, "transfer.cancel", p, "alasan" to alasan, "environment" to b.lingkungan)
    beriTahu(b.merchant, "transfer_dibatalkan", "Batch dibatalkan", alasan, batchId = b.id)
    kirimEvent(b.merchant, b.lingkungan, "batch.cancelled", ringkasEvent(b))
}

/**
 * Penyaluran ke bank: rekening tujuan berakhiran `000` ditolak bank ("rekening tidak ditemukan"),
 * dananya masuk pengembalian; sisanya dibayar.
 */
internal fun ServerTiruan.selesaikanBatch(b: Batch) {
    val kini: Instant = sekarang()
    b.items.forEach { i ->
        if (i.rekening.endsWith("000")) { i.status = "gagal"; i.gagal = "Rekening tujuan tidak ditemukan" }
        else { i.status = "dibayar"; i.dibayar = kini; i.ref = "BIF" + digitAcak(12) }
    }
    b.status = "dibayar"; b.dibayarAt = kini; b.ref = "VRB" + digitAcak(10)
    val gagal = b.items.filter { it.status == "gagal" }
    if (gagal.isNotEmpty()) {
        b.pengembalian += pengembalian(gagal.sumOf { it.jumlah }, "Penerima gagal")
        beriTahu(b.merchant, "transfer_gagal", "${gagal.size} penerima gagal", "Dana ${rupiah(gagal.sumOf { it.jumlah })} dikembalikan setelah konfirmasi.", batchId = b.id)
    }
    beriTahu(b.merchant, "transfer_dibayar", "Batch dibayar", "${b.items.size - gagal.size} dari ${b.items.size} penerima dibayar.", batchId = b.id)
    kirimEvent(b.merchant, b.lingkungan, "batch.paid", ringkasEvent(b))
}
