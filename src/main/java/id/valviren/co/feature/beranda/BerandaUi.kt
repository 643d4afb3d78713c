package id.valviren.co.feature.beranda

import id.valviren.co.core.data.RingkasTiket
import id.valviren.co.core.network.dto.BatchDetail
import id.valviren.co.core.network.dto.NotifikasiDto
import id.valviren.co.core.network.dto.ProfilResp
import id.valviren.co.core.network.dto.RingkasanResp

/**
 * The default instance is the first-load state: memuat is true and every loaded field is null or
 * empty. dokumenKurang, pengumuman and diperbaruiPada use null, not zero, to mean not yet loaded.
 */
data class BerandaUi(
    val profil: ProfilResp? = null,
    // Periode aktif (N hari). Default 30.
    val periodeHari: Int = 30,
    val ringkasan: RingkasanResp? = null,
    val terbaru: List<BatchDetail> = emptyList(),
    val perluDana: BatchDetail? = null,
    val perluDanaLain: Int = 0,
    // Jumlah dokumen dasar yang masih kurang. null = belum dimuat.
    val dokumenKurang: Int? = null,
    val tiketMenunggu: List<RingkasTiket> = emptyList(),
    // Pengumuman terbaru dari admin (inbox). null = tidak ada / belum dimuat.
    val pengumuman: NotifikasiDto? = null,
    val memuat: Boolean = true,
    // True saat ringkasan untuk periode yang dipilih sedang dimuat ulang.
    val memuatPeriode: Boolean = false,
    // Sebuah aksi sedang diproses.
    val sibuk: Boolean = false,
    val galat: String? = null,
    // Konfirmasi singkat untuk ditampilkan ke pengguna.
    val pesan: String? = null,
    // Stempel waktu (ms) ringkasan terakhir berhasil dimuat — untuk indikator
    // "diperbarui X lalu". null = belum pernah dimuat.
    val diperbaruiPada: Long? = null
)
