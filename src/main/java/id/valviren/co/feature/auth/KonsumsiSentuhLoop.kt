/*
 * Loops forever and consumes every change of each pointer event, so later handlers see those
 * touches as already handled.
 */
package id.valviren.co.feature.auth

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.konsumsiSentuhLoop() {
    while (true) {
        val event = awaitPointerEvent()
        event.changes.forEach { perubahan -> perubahan.consume() }
    }
}
