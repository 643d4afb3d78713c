package id.valviren.co.core.security

import android.os.SystemClock
import id.valviren.co.core.common.PreferensiAplikasi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Penjaga gembok aplikasi. Menerjemahkan dua peristiwa jadi sinyal kunci:
 *
 *  - **Proses dibuka/dipulihkan** → [mulaiProses], hanya berlaku sekali per proses.
 *  - **App masuk/keluar latar** → [keLatarBelakang] dan [keLatarDepan].
 *
 * Aturan kunci datang dari `PreferensiAplikasi` (Toggle + ambang detik) dan hanya berlaku
 * bila pengguna sudah menyiapkan PIN.
 */
@Singleton
class KunciAplikasi @Inject constructor(
    private val pref: PreferensiAplikasi,
    private val sesi: SesiToken,
    private val pin: PinAplikasi,
) {
    private companion object {
        /** Ambang minimum bila aplikasi ke latar bukan karena pengguna. */
        const val AMBANG_JENDELA_SISTEM_MS = 60_000L
    }

    /** True hanya bila aplikasi SAAT INI terkunci. */
    val terkunci: StateFlow<Boolean>
    private val _terkunci = MutableStateFlow(false)
    init { terkunci = _terkunci.asStateFlow() }

    /** Memberi celah tes: ganti sumber waktu (bawaan elapsedRealtime). */
    internal var jam: () -> Long = SystemClock::elapsedRealtime

    private var keLatarPada: Long? = null
    private var prosesDiperiksa = false
    private var olehPengguna = true

    /** Kunci berlaku hanya bila Toggle Kunci nyala dan PIN sudah tersimpan. */
    val aktif: Boolean
        get() = pref.kunciAktif.value && pin.ada.value

    /** Proses baru dibuka/dipulihkan. Hanya memicu KUNCI AWAL sekali per proses;
     *  panggilan berikutnya diabaikan. */
    fun mulaiProses() {
        // Repeated calls in the same process are ignored, so the start lock fires at most once.
        if (prosesDiperiksa) return
        prosesDiperiksa = true
        // Terkunci bila kunci AKTIF (Toggle + sudah punya PIN); status sesi tidak diperiksa di sini.
        if (aktif) _terkunci.value = true
    }

    /** Aplikasi masuk latar belakang. [olehPengguna] membedakan keluar atas pilihan pengguna
     *  dari keluar karena sistem; yang terakhir memakai ambang minimum di `keLatarDepan`. */
    fun keLatarBelakang(olehPengguna: Boolean) {
        // Elapsed time is used so wall-clock changes do not shorten or stretch the wait.
        keLatarPada = jam()
        this.olehPengguna = olehPengguna
    }

    /** Aplikasi terlihat lagi. Membandingkan waktu di latar dengan ambang dari preferensi.
     *  Bila keluar bukan oleh pengguna, ambang paling sedikit [AMBANG_JENDELA_SISTEM_MS].
     *  Kunci dipasang bila aktif, sudah masuk, dan lama di latar mencapai ambang. */
    fun keLatarDepan() {
        // Without a prior background call there is nothing to measure. The timestamp is cleared so
        // one background stay is judged only once.
        val awal = keLatarPada ?: return
        keLatarPada = null
        val selisih = jam() - awal
        // A zero setting makes any return from the background lock.
        val ambang = pref.tungguKunciDetik.value * 1000L
        // For an exit not chosen by the user, the wait is at least 60 s. With 10 s in preferences
        // the result is 60,000 ms; with 120 s it is 120,000 ms.
        val ambangEfektif = if (olehPengguna) ambang else maxOf(ambang, AMBANG_JENDELA_SISTEM_MS)
        // Unlike the process-start lock, this also requires a Masuk session. Memuat and Keluar
        // never lock here.
        if (aktif && sesi.status.value is StatusSesi.Masuk && selisih >= ambangEfektif) {
            _terkunci.value = true
        }
    }

    /** Melepas kunci. */
    fun buka() { _terkunci.value = false }
}
