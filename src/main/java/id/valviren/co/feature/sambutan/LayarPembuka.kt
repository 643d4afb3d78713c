/*
 * Shows a full-screen splash with two logo images centred on a background colour and stops touches
 * from reaching whatever lies beneath. The Column's pointerInput runs the handler object, which
 * loops and consumes every pointer change.
 */
package id.valviren.co.feature.sambutan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import id.valviren.co.core.designsystem.R

/**
 * Menelan semua sentuhan selama pembuka tampil agar tak lolos ke UI di
 * bawahnya.
 */
private object LayarPembukaSentuh : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // The loop only ends when its coroutine is cancelled, so every event is swallowed
            // while the splash is in composition.
            while (true) {
                val peristiwa = awaitPointerEvent()
                // Consuming each change marks it handled, so other gesture detectors treat it as
                // used.
                peristiwa.changes.forEach { it.consume() }
            }
        }
    }
}

/**
 * Pembuka: logo di atas warna merek selama aplikasi bersiap; menelan sentuhan.
 */
@Composable
fun LayarPembuka(modifier: Modifier = Modifier) {
    // Keyed on Unit, the handler starts once and is not restarted on recomposition.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.latar_pembuka))
            .pointerInput(Unit, LayarPembukaSentuh),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        Image(painterResource(R.drawable.logo_wordmark), contentDescription = "ValviRen", modifier = Modifier.height(48.dp))
        // A null description keeps the tagline silent for accessibility services.
        Image(painterResource(R.drawable.logo_tagline), contentDescription = null, modifier = Modifier.height(20.dp))
    }
}
