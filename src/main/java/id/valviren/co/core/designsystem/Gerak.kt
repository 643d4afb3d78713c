package id.valviren.co.core.designsystem

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Menghargai pengaturan aksesibilitas "hapus animasi": mengembalikan false jika skala durasi
 * animator sistem = 0, sehingga gerak non-esensial dapat dihilangkan.
 */
@Composable
public fun rememberGerakAktif(): Boolean {
  val ctx = LocalContext.current
  // The value is read once while this call stays in composition, so a later settings change is
  // missed until it re-enters. An unset value defaults to 1, which keeps motion on.
  return remember {
    val skala = Settings.Global.getFloat(
      ctx.contentResolver,
      Settings.Global.ANIMATOR_DURATION_SCALE,
      1f,
    )
    skala > 0f
  }
}
