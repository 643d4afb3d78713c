package id.valviren.co.core.data

import id.valviren.co.core.network.dto.KetentuanResp
import id.valviren.co.core.network.dto.PenerimaReq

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
