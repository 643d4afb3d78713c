package id.valviren.co.feature.sambutan

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Menelan semua sentuhan selama pembuka tampil agar tak lolos ke UI di
 * bawahnya.
 */
private object LayarPembukaSentuh : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Runs until the pointer scope is cancelled; every change is consumed, so handlers
            // beneath see it handled.
            while (true) {
                val peristiwa = awaitPointerEvent()
                peristiwa.changes.forEach { it.consume() }
            }
        }
    }
}
