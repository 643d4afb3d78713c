/*
 * Loads the service status on creation and on each muat call, publishing the site result and the
 * app check together as one StatusUi in ui while memuat marks a running load.
 */
package id.valviren.co.feature.pengaduan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import id.valviren.co.core.common.InfoBuild
import id.valviren.co.core.data.RepositoriStatusLayanan
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StatusLayananViewModel @Inject constructor(
    private val repo: RepositoriStatusLayanan,
    build: InfoBuild,
) : ViewModel() {

    /**
     * Null only until the first load ends; later reloads overwrite it without clearing it, so the
     * old result stays visible while memuat is true.
     */
    val ui = MutableStateFlow<StatusUi?>(null)
    val memuat = MutableStateFlow(false)

    /** Halaman status di situs. */
    val halaman = "${build.situsUrl.trimEnd('/')}/status"

    init { muat() }

    fun muat(): Job = viewModelScope.launch {
        memuat.value = true
        val (situs, cek) = repo.muat()
        ui.value = StatusUi(situs, cek)
        memuat.value = false
    }
}
