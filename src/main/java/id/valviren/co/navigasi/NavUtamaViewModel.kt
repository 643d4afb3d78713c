package id.valviren.co.navigasi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.data.RepositoriNotifikasi
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * View-model navigasi utama — jumlah notifikasi belum dibaca dari [RepositoriNotifikasi.belumDibaca].
 */
@HiltViewModel
class NavUtamaViewModel @Inject constructor(
  private val notif: RepositoriNotifikasi,
) : ViewModel() {

  /**
   * Shares the repository's StateFlow, so collectors see the same count without separate state
   * here.
   */
  val belumDibaca: StateFlow<Int> = notif.belumDibaca

  /** Muat ulang daftar notifikasi. */
  fun segarkan() = viewModelScope.launch { notif.daftar(true) }
}
