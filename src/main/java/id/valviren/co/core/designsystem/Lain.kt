/*
 * Provides Compose helpers. One sets the screenshot-blocking flag on the hosting Activity's window
 * while a composable is shown, finding that Activity by walking the context chain. The other
 * renders a JsonElement recursively as labelled text, indenting 8 dp per nesting level and showing
 * null as a dash.
 */
package id.valviren.co.core.designsystem

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Setel FLAG_SECURE selama layar ini tampil (mencegah screenshot/rekam layar), lalu hapus saat keluar. */
@Composable
fun LayarAman() {
    val ctx = LocalContext.current
    val act = ctx.cariActivity()
    // Keyed on act, so if the Activity changes, the flag is cleared from the old window and set on
    // the new one. If no Activity is found, both steps do nothing.
    DisposableEffect(act) {
        act?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose { act?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
    }
}
fun Context.cariActivity(): Activity? {
    var c: Context? = this
    // Unwraps ContextWrapper layers through baseContext until it reaches an Activity. A base
    // context that is not a wrapper ends the loop with null.
    while (c is ContextWrapper) { if (c is Activity) return c; c = c.baseContext }
    return null
}
/** Tampil JsonElement sebagai pasangan label-nilai (bukan JSON mentah) — objek/array/primitif bersarang. */
@Composable
fun TampilanJson(e: JsonElement?, tingkat: Int = 0) {
    when {
        // JsonNull is itself a JsonPrimitive, so it must be checked before the primitive branch
        // below.
        e == null || e is JsonNull -> Text("—")
        e is JsonPrimitive -> Text(e.content)
        // Indentation grows with depth: tingkat 2 gives 16 dp. Primitive items become bullets, and
        // nested items get a 1-based "#n" header before recursing one level deeper.
        e is JsonArray -> Column(Modifier.padding(start = (tingkat * 8).dp)) {
            e.forEachIndexed { i, x ->
                if (x is JsonPrimitive) Text("• ${x.takeIf { it !is JsonNull }?.content ?: "—"}")
                else { Text("#${i + 1}", style = MaterialTheme.typography.labelSmall); TampilanJson(x, tingkat + 1) }
            }
        }
        e is JsonObject -> Column(Modifier.padding(start = (tingkat * 8).dp)) {
            e.forEach { (k, v) ->
                val label = k.replace('_', ' ')
                // Objects and arrays get a header and recurse. Primitives go to BarisInfo, with
                // JsonNull passed as "—".
                if (v is JsonObject || v is JsonArray) { Text(label, style = MaterialTheme.typography.labelLarge); TampilanJson(v, tingkat + 1) }
                else BarisInfo(label, (v as? JsonPrimitive)?.takeIf { v !is JsonNull }?.content ?: "—")
            }
        }
    }
}
