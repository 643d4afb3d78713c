package id.valviren.co.feature.beranda

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay

/** Label waktu pembaruan; dihitung ulang tiap 30 detik. */
internal suspend fun ProduceStateScope<String?>.updateLabelDiperbarui(
    ui: BerandaUi,
) {
    // Loops until the producing coroutine is cancelled; delay is where cancellation lands.
    while (true) {
        value = labelDiperbarui(ui.diperbaruiPada)
        delay(30_000)
    }
}
