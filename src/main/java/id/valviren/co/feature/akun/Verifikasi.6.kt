package id.valviren.co.feature.akun

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.data.teks
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Identitas KYC yang sudah tersimpan: versi ringkas untuk ditampilkan. */
@Composable
private fun IdentitasRingkas(pr: JsonObject) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(teks(pr, "nama_lengkap") ?: "\u2014", fontWeight = FontWeight.SemiBold)
        Text(
            "NIK ${teks(pr, "nik") ?: "\u2014"}",
            style = MaterialTheme.typography.bodySmall,
        )
        // Missing parts are dropped, so there is no stray comma: "Bandung, Jawa Barat", or just
        // "Jawa Barat" when the city is absent.
        val kotaProv = listOfNotNull(teks(pr, "kota"), teks(pr, "provinsi")).joinToString(", ")
        // When both parts are missing the string is empty and the line is skipped.
        if (kotaProv.isNotBlank()) {
            Text(
                kotaProv,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Membuka formulir KYC. */
private fun bukaFormKyc(bukaForm: MutableState<Boolean>) {
    bukaForm.value = true
}

/**
 * When pr is null, every field of the initial form is empty.
 */
@Composable
private fun AnimatedVisibilityScope.KontenKyc(
    pr: JsonObject?,
    k: JsonObject?,
    ui: VerifikasiUi,
    bukaForm: MutableState<Boolean>,
    vm: VerifikasiViewModel,
) {
    // Nama lengkap yang tersamar tidak dipakai sebagai isian awal.
    val kyc = IsianKyc(
        namaLengkap = pr?.takeIf { teks(it, "tersamar") == null }?.let { teks(it, "nama_lengkap") }
            .orEmpty(),
        tanggalLahir = pr?.let { teks(it, "tanggal_lahir") }.orEmpty(),
        tempatLahir = pr?.let { teks(it, "tempat_lahir") }.orEmpty(),
        kotaDomisili = pr?.let { teks(it, "kota") }.orEmpty(),
        provinsi = pr?.let { teks(it, "provinsi") }.orEmpty(),
        pekerjaan = pr?.let { teks(it, "pekerjaan") }.orEmpty(),
        sumberDana = pr?.let { teks(it, "sumber_dana") }.orEmpty(),
    )
    // Server-provided choices win. Non-primitive entries are dropped, and if the array is missing,
    // not an array, or ends up empty, the keys of LABEL_SUMBER_DANA are used instead.
    val pilihan = (k?.get("sumber_dana_pilihan") as? JsonArray)?.mapNotNull {
        (it as? JsonPrimitive)?.content
    }?.takeIf { it.isNotEmpty() } ?: LABEL_SUMBER_DANA.keys.toList()
    FormKyc(
        awal = kyc,
        pilihanSumber = pilihan,
        galatServer = ui.galatKyc,
        sibuk = ui.sibuk,
        batal = { bukaForm.value = false },
        kirim = vm::kirimKyc,
    )
}

@Composable
private fun RowScope.TeksTombolKyc(st: String) {
    // Only the status "ditinjau" gets the update label. Any other value, including an unknown one,
    // shows "Isi data diri".
    Text(if (st == "ditinjau") "Perbarui data diri" else "Isi data diri")
}
