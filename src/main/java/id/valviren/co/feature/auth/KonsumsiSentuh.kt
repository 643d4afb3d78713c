/*
 * Runs the touch-consuming loop within one pointer event scope.
 */
package id.valviren.co.feature.auth

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.konsumsiSentuh() {
    awaitPointerEventScope { konsumsiSentuhLoop() }
}
