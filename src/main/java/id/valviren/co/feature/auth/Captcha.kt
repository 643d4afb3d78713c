/*
 * Turns a captcha response's base64 image into a bitmap and lays out its prompt, image, refresh
 * button and answer field. KolomCaptcha holds no answer state of its own: the caller supplies the
 * text through jawaban, receives edits through ubah, and fetches a new captcha through muatUlang.
 */
package id.valviren.co.feature.auth

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import id.valviren.co.core.network.dto.CaptchaResp

/** Dekode data-URI base64 menjadi ImageBitmap; null bila gagal. */
fun decodeCaptcha(dataUri: String): ImageBitmap? = runCatching {
    // If "base64," is absent, substringAfter returns the whole string, so a bare base64 payload
    // also decodes.
    val b64 = dataUri.substringAfter("base64,", dataUri)
    // Invalid base64 makes decode throw, which runCatching turns into a null result.
    val bytes = Base64.decode(b64, Base64.DEFAULT)
    // decodeByteArray returns null for bytes that are not a readable image, so this also yields
    // null.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
}.getOrNull()

/**
 * Kolom captcha: menampilkan pertanyaan dan gambar captcha,
 * serta kolom jawaban tunggal.
 */
@Composable
fun KolomCaptcha(
    captcha: CaptchaResp?,
    jawaban: String,
    ubah: (String) -> Unit,
    muatUlang: () -> Unit,
) {
    // Keyed on the token, so decoding runs again only when a new captcha arrives, not on every
    // recomposition; a null captcha gives a null image.
    val gambar = remember(captcha?.token) { captcha?.let { decodeCaptcha(it.image) } }
    Text(
        captcha?.prompt ?: "Memuat captcha…",
        style = MaterialTheme.typography.bodyMedium,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // While loading or after a failed decode, only the refresh button shows in this row.
        if (gambar != null) {
            Image(
                bitmap = gambar,
                contentDescription = "Gambar captcha",
                modifier = Modifier.height(56.dp).width(160.dp),
            )
        }
        IconButton(onClick = muatUlang) {
            Icon(Icons.Filled.Refresh, contentDescription = "Muat ulang captcha")
        }
    }
    // The number keyboard is only a hint; every edit, digits or not, goes to ubah unfiltered.
    OutlinedTextField(
        value = jawaban, onValueChange = ubah,
        label = { Text("Jawaban") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
    )
}
