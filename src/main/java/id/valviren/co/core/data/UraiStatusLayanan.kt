/*
 * Turns a status-page HTML string into a StatusLayanan using plain index searches and regexes, not
 * a DOM parser. uraiStatusLayanan finds the jam-layanan marker and slices the summary card just
 * before it to read the title, the check paragraph, the mode chip and the component list. It then
 * uses bagian to cut out the jam-layanan, kelangsungan and riwayat sections. Every extracted text
 * goes through bersihkan, and each component's chip class and label go through tingkatDari to get
 * a Tingkat.
 */
package id.valviren.co.core.data

// Buang tag HTML, uraikan entitas, lalu rapatkan spasi.
private fun bersihkan(html: String): String {
    // Tags become a space rather than nothing, so text from adjacent elements doesn't run
    // together; the final whitespace collapse removes the extra spaces.
    val tanpaTag = html.replace(Regex("<[^>]+>"), " ")
    val entitas = tanpaTag
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&nbsp;", " ")
        .replace("&times;", "\u00D7")
        .replace("&ndash;", "\u2013")
        .replace("&mdash;", "\u2014")
    // Only decimal numeric entities are decoded, by code point, so "&#65;" becomes "A"; hex forms
    // such as "&#x41;" stay as written.
    val angkaEntitas = entitas.replace(Regex("&#(\\d+);")) { String(Character.toChars(it.groupValues[1].toInt())) }
    // &amp; goes last, so an escaped entity such as "&amp;lt;" stays "&lt;" instead of "<".
    return angkaEntitas.replace("&amp;", "&").replace(Regex("\\s+"), " ").trim()
}

/**
 * The branches run from most to least severe, and the first match wins: class "chip warning" with
 * label "Down" gives GANGGUAN, not TERGANGGU. Matching is by substring on lowercased text.
 */
fun tingkatDari(kelas: String, label: String): Tingkat {
    val k = kelas.lowercase(); val l = label.lowercase()
    return when {
        k.contains("error") || k.contains("danger") || l.contains("gangguan") ||
            l.contains("outage") || l.contains("down") -> Tingkat.GANGGUAN
        k.contains("warning") || l.contains("lambat") || l.contains("sebagian") ||
            l.contains("degraded") || l.contains("partial") -> Tingkat.TERGANGGU
        k.contains("info") || l.contains("pemeliharaan") || l.contains("maintenance") -> Tingkat.PEMELIHARAAN
        k.contains("success") || l.contains("normal") || l.contains("operational") -> Tingkat.NORMAL
        else -> Tingkat.TIDAK_DIKETAHUI
    }
}

fun uraiStatusLayanan(html: String): StatusLayanan? {
    // A marker at index 0 is treated like a missing one, and the page is not parsed.
    val awalJam = html.indexOf("id=\"jam-layanan\"").takeIf { it > 0 } ?: return null

    // Kartu ringkasan: kartu card-hc sebelum kartu yang memuat panel jam-layanan.
    val kartuJam = html.lastIndexOf("class=\"card-hc\"", awalJam)
    // Searching again from kartuJam - 1 skips the card that holds the marker and finds the card
    // before it; if there is no earlier card, lastIndexOf gives -1 and the result is null.
    val awalKartu = html.lastIndexOf("class=\"card-hc\"", kartuJam - 1).takeIf { it >= 0 } ?: return null
    // The slice ends at the marker, so it also holds the start of the jam card; this is why the
    // component list is taken from the first "<ul" only.
    val ringkas = html.substring(awalKartu, awalJam)

    // A summary card without an h2 makes the whole parse return null.
    val judul = Regex("""<h2[^>]*>(.*?)</h2>""", RegexOption.DOT_MATCHES_ALL).find(ringkas)
        ?.let { bersihkan(it.groupValues[1]) } ?: return null

    // The check paragraph and the mode chip are searched only before the list, so a component's
    // chip is never taken as the mode.
    val sebelumDaftar = ringkas.substringBefore("<ul")
    // The paragraph must follow the h2 with only whitespace between them; otherwise diperiksa
    // stays null.
    val diperiksa = Regex("""<h2[^>]*>.*?</h2>\s*<p[^>]*>(.*?)</p>""", RegexOption.DOT_MATCHES_ALL)
        .find(sebelumDaftar)?.let { bersihkan(it.groupValues[1]) }
    val mode = Regex("""<span class="chip[^"]*"[^>]*>(.*?)</span>""", RegexOption.DOT_MATCHES_ALL)
        .find(sebelumDaftar)?.let { bersihkan(it.groupValues[1]) }

    // Komponen: item li pada daftar di kartu ringkasan.
    val daftar = ringkas.substringAfter("<ul", "").substringBefore("</ul>")
    val blokLi = Regex("""<li[^>]*>(.*?)</li>""", RegexOption.DOT_MATCHES_ALL)
    // An item is dropped if it has no chip span or no block span; the first block span is the
    // name, and the second, if any, is passed next.
    val komponen = blokLi.findAll(daftar).mapNotNull { m ->
        val isi = m.groupValues[1]
        val chip = Regex("""<span class="(chip[^"]*)"[^>]*>(.*?)</span>""", RegexOption.DOT_MATCHES_ALL).find(isi)
            ?: return@mapNotNull null
        val blokBlock = Regex("""<span class="block[^"]*"[^>]*>(.*?)</span>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(isi).map { bersihkan(it.groupValues[1]) }.toList()
        val nama = blokBlock.firstOrNull() ?: return@mapNotNull null
        val label = bersihkan(chip.groupValues[2])
        KomponenLayanan(nama, blokBlock.getOrNull(1), label, tingkatDari(chip.groupValues[1], label))
    }.toList()

    // Jam layanan: pasangan dt/dd.
    val jam = bagian(html, "jam-layanan")
        ?.let { Regex("""<dt[^>]*>(.*?)</dt>\s*<dd[^>]*>(.*?)</dd>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(it).map { m -> JamLayanan(bersihkan(m.groupValues[1]), bersihkan(m.groupValues[2])) }.toList() }
        ?: emptyList()

    // Kelangsungan layanan: item li yang tidak kosong.
    val kelangsungan = bagian(html, "kelangsungan")
        ?.let { Regex("""<li[^>]*>(.*?)</li>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(it).map { m -> bersihkan(m.groupValues[1]) }.filter { s -> s.isNotBlank() }.toList() }
        ?: emptyList()

    // Riwayat kejadian: paragraf pertama "waktu · jenis", paragraf kedua judul.
    val riwayat = bagian(html, "riwayat")
        ?.let { Regex("""<li[^>]*>(.*?)</li>""", RegexOption.DOT_MATCHES_ALL)
            .findAll(it).mapNotNull { m ->
                val p = Regex("""<p[^>]*>(.*?)</p>""", RegexOption.DOT_MATCHES_ALL)
                    .findAll(m.groupValues[1]).map { x -> bersihkan(x.groupValues[1]) }.toList()
                // Items whose first paragraph is missing or blank are skipped.
                val kepala = p.firstOrNull()?.takeIf { k -> k.isNotBlank() } ?: return@mapNotNull null
                // Splits at the last " · ", so "08:00 · Pemeliharaan" gives waktu "08:00" and tipe
                // "Pemeliharaan"; with no separator, waktu is the whole header and tipe is empty.
                val waktu = kepala.substringBeforeLast(" \u00b7 ", kepala)
                val tipe = kepala.substringAfterLast(" \u00b7 ", "")
                // The flag checks the type and the second paragraph together, so a blank type
                // still falls back to "Pemeliharaan" or "Gangguan".
                val semua = (tipe + " " + p.getOrNull(1).orEmpty()).lowercase()
                val pemeliharaan = "pemeliharaan" in semua || "maintenance" in semua
                Kejadian(
                    waktu,
                    tipe.ifBlank { if (pemeliharaan) "Pemeliharaan" else "Gangguan" },
                    p.getOrNull(1),
                    pemeliharaan,
                )
            }.toList() }
        ?: emptyList()

    // diperiksa and mode may be null, and a missing section gives an empty list.
    return StatusLayanan(judul, diperiksa, mode, komponen, jam, kelangsungan, riwayat)
}

// Potongan HTML dari elemen ber-id hingga kartu berikutnya, </main>, atau akhir dokumen.
private fun bagian(html: String, id: String): String? {
    val awal = html.indexOf("id=\"$id\"")
    if (awal < 0) return null
    // The end is searched from awal onward, so the section's own card-hc class, which comes before
    // its id, is not found.
    val akhir = html.indexOf("class=\"card-hc\"", awal)
        .let { if (it >= 0) it else html.indexOf("</main>", awal) }
        .let { if (it >= 0) it else html.length }
    return html.substring(awal, akhir)
}
