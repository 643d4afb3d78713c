package id.valviren.co.feature.akun

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import kotlinx.serialization.json.JsonObject
import kotlin.collections.listOfNotNull

/**
 * Isi kartu berkas usaha: baris status, alasan keputusan, data usaha,
 * tombol pembuka formulir dan panel formulir berkas.
 */
@Composable
fun kartuBerkasContent(
    ui: VerifikasiUi,
    b: JsonObject?,
    st: String,
    bukaForm: MutableState<Boolean>,
    vm: VerifikasiViewModel,
    kartu: ColumnScope
) {
    // Every editing control below depends on this. When the status is not open, the form stays
    // hidden and the decision time is shown instead.
    val readOnly = !berkasTerbuka(st)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Ikon(Icons.Rounded.Storefront, merahValviRen)
        Text(
            "Data usaha (KYB)",
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            fontWeight = FontWeight.SemiBold
        )
        if (b != null) {
            ChipStatus(
                labelStatusBerkas(st),
                warnaStatus(st == "approved", berkasTerbuka(st), st == "rejected")
            )
        }
    }
    // Load failure is checked before b == null so a failed fetch is not shown as having no
    // application.
    if (!ui.berkasDimuat) {
        Text(
            "Berkas usaha belum dapat dimuat.",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    } else if (b == null) {
        Text(
            "Belum ada berkas permohonan usaha. Hubungi dukungan bila akun Anda belum ditinjau.",
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    } else {
        teks(b, "decision_reason")?.let { alasan ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                shape = RoundedCornerShape(10.dp),
                color = (if (st == "need_info") oranyeTunda else biruInfoMerek).copy(
                    alpha = 0.10f
                )
            ) {
                Text(
                    alasan,
                    modifier = Modifier.padding(10.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BarisInfo(
                "Bentuk usaha",
                teks(b, "business_type")?.let { BENTUK_USAHA[it] ?: it } ?: "—"
            )
            BarisInfo("Bidang usaha", teks(b, "business_category") ?: "—")
            BarisInfo(
                "Nilai transfer/bulan",
                angka(b, "monthly_volume_minor")?.let { rupiah(it) } ?: "—"
            )
            BarisInfo(
                "Rata-rata/penerima",
                angka(b, "avg_ticket_minor")?.let { rupiah(it) } ?: "—"
            )
            // Missing parts are dropped before joining, so name plus phone gives "name · phone",
            // one alone shows without a separator, and neither gives "" which becomes "—".
            BarisInfo(
                "PIC",
                listOfNotNull(
                    teks(b, "pic_name"),
                    teks(b, "pic_phone")
                ).joinToString(" · ").ifBlank { "—" }
            )
            if (readOnly) {
                teks(b, "decided_at")?.let { BarisInfo("Diputuskan", waktuWib(it)) }
            }
        }
        // The button and the form panel swap. Tapping sets bukaForm, which hides this button and
        // shows the panel below.
        if (!readOnly && !bukaForm.value) {
            OutlinedButton(
                onClick = { bukaForm.value = true },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                content = { Text("Lengkapi berkas usaha") }
            )
        }
        // Gated on readOnly as well as bukaForm, so the panel hides once the status leaves an open
        // state even if bukaForm is still true.
        kartu.AnimatedVisibility(
            visible = bukaForm.value && !readOnly
        ) {
            isiBerkasTerbuka(b, ui, bukaForm, vm, this)
        }
    } // end if
    // Sits outside the if/else, so it shows even when loading failed or no application exists.
    Text(
        "Unggah dokumen legalitas (NIB, akta, NPWP badan, KTP pengurus) di bagian Dokumen di bawah.",
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
