/*
 * Renders the merchant business-profile screen and the pure helpers it relies on: form validation,
 * merging a save response into the loaded profile, status-chip labels, avatar initials and limit
 * formatting. ProfilScreen reads the ui and lingkungan state flows from ProfilViewModel. It shows
 * an error or a loader until a profile is present, then an identity card, an operator-terms card
 * and an editable form. The form keeps its own text state seeded from the profile and re-runs
 * validasiProfil on every recomposition. It hands values to vm.simpan only when something differs
 * from the profile and all three fields pass. Messages in ui.pesan appear as snackbars and are
 * acknowledged back to the view model afterwards.
 */
package id.valviren.co.feature.akun

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.Lingkungan
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.TombolUtama
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.ProfilResp
import java.net.URI

private val POLA_EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]{2,}$")

/** Gabungkan profil lama dengan respons simpan: nama dan email yang kosong
 *  di respons tidak menimpa yang lama; situs selalu diambil dari respons. */
fun gabungProfil(lama: ProfilResp?, baru: ProfilResp): ProfilResp =
    lama?.copy(
        businessName = baru.businessName ?: lama.businessName,
        businessEmail = baru.businessEmail ?: lama.businessEmail,
        siteUrl = baru.siteUrl,
    ) ?: baru

/** Validasi formulir profil → pesan galat per-kolom (null = sah). */
fun validasiProfil(nama: String, email: String, situs: String): Triple<String?, String?, String?> {
    val n = nama.trim()
    // Length is counted after trimming, so "  A  " is 1 character and fails, while 160 characters
    // with surrounding spaces pass.
    val namaG = if (n.length !in 2..160) "Nama usaha 2–160 karakter" else null
    val emailG = if (!POLA_EMAIL.matches(email.trim())) "Format email tidak sah" else null
    // The site is optional: input that is blank after trimming becomes null and yields no error.
    val uri = situs.trim().ifEmpty { null }
    val situsG = if (uri != null) {
        // Klien hanya memvalidasi bentuknya (skema http(s) + host).
        val bentuk = runCatching { URI(uri) }.getOrNull()
        val sah = bentuk?.scheme?.lowercase() in setOf("http", "https") && !bentuk?.host.isNullOrBlank()
        if (sah) null else "Awali dengan https:// dan nama domain"
    } else null
    return Triple(namaG, emailG, situsG)
}

// Status merchant → label + warna chip; `null` = tidak ditampilkan.
internal fun labelStatusMerchant(s: String?): Pair<String, Color>? {
    if (s == null) return null
    return when (s.lowercase()) {
        "pending", "review", "menunggu" -> "Menunggu verifikasi" to oranyeTunda
        "active", "aktif" -> "Aktif" to hijauOk
        "suspended", "ditangguhkan" -> "Ditangguhkan" to Color(0xFFA3241A)
        "rejected", "ditolak" -> "Ditolak" to Color(0xFFA3241A)
        else -> s.replaceFirstChar { it.uppercase() } to Color.Gray
    }
}

/**
 * Builds up to two avatar letters from the first characters of the first two space-separated words
 * that begin with a letter or digit. For example, "  toko &co maju" splits into blanks, "toko",
 * "&co" and "maju"; the blanks and "&co" are dropped, giving "TM". A null name, or one with no
 * usable word, falls back to "S".
 */
private fun inisialUsaha(nama: String?): String {
    val kata = (nama ?: "")
        .split(' ')
        .filter { it.isNotBlank() && it.first().isLetterOrDigit() }
        .take(2)
    val teks = kata.joinToString("") { it.first().uppercase() }
    return teks.ifBlank { "S" }
}

// Long.MAX_VALUE berarti tanpa batas.
private fun batas(v: Long): String = if (v == Long.MAX_VALUE) "—" else rupiah(v)

/**
 * kembali is wired to the top bar's back action, and the view model comes from Hilt unless the
 * caller passes one.
 */
@Composable
fun ProfilScreen(kembali: () -> Unit, vm: ProfilViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val lingkungan by vm.lingkungan.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The effect is keyed on the message, so it restarts whenever the message changes.
    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
    // pesanTerbaca called. If a different message arrives first, the running effect is cancelled
    // before that call.
    LaunchedEffect(ui.pesan) { ui.pesan?.let { snackbar.showSnackbar(it); vm.pesanTerbaca() } }
    Scaffold(topBar = { BilahAtas("Profil bisnis", kembali) }, snackbarHost = { SnackbarHost(snackbar) }) { p ->
        val profil = ui.profil
        when {
            // The error view appears only while no profile is loaded. Once a profile exists, a
            // later galat is not shown here and the form stays visible. Retrying calls vm.muat().
            profil == null && ui.galat != null -> PesanGalat(ui.galat!!, Modifier.padding(p)) { vm.muat() }
            profil == null -> Memuat(Modifier.padding(p))
            else -> {
                // These are keyed on the profile, so local edits are discarded and the fields
                // re-seeded whenever ui.profil becomes a different value. A null field starts as
                // an empty string.
                var nama by remember(profil) { mutableStateOf(profil.businessName ?: "") }
                var email by remember(profil) { mutableStateOf(profil.businessEmail ?: "") }
                var situs by remember(profil) { mutableStateOf(profil.siteUrl ?: "") }
                // This is recomputed on each recomposition, so the error text follows every
                // keystroke.
                val (namaG, emailG, situsG) = validasiProfil(nama, email, situs)
                // Trimmed input is compared against the stored values, with null treated as empty.
                // Typing "Toko " over a stored "Toko" is not a change, and leaving a null site
                // empty is not one either.
                val berubah = nama.trim() != (profil.businessName ?: "") ||
                    email.trim() != (profil.businessEmail ?: "") ||
                    situs.trim() != (profil.siteUrl ?: "")
                val sah = namaG == null && emailG == null && situsG == null
                Column(Modifier.padding(p).fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)) {

                    // Identitas usaha.
                    Kartu {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier.size(56.dp).clip(CircleShape).background(merahValviRen),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(inisialUsaha(profil.businessName),
                                    color = Color.White, fontWeight = FontWeight.ExtraBold,
                                    style = MaterialTheme.typography.titleLarge)
                            }
                            Column(Modifier.weight(1f).padding(start = 14.dp)) {
                                Text(profil.businessName ?: "—", fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleLarge,
                                    overflow = TextOverflow.Ellipsis, maxLines = 2)
                                profil.businessEmail?.let {
                                    Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            // The status chip is omitted when the status is null. The environment
                            // chip is always shown and treats every value other than SANDBOX as
                            // production.
                            labelStatusMerchant(profil.status)?.let { (label, warna) -> ChipStatus(label, warna) }
                            ChipStatus(if (lingkungan == Lingkungan.SANDBOX) "Sandbox" else "Produksi",
                                if (lingkungan == Lingkungan.SANDBOX) oranyeTunda else biruInfoMerek)
                        }
                        HorizontalDivider(Modifier.padding(vertical = 10.dp))
                        // The copy action is offered only when a merchant code exists, so the dash
                        // placeholder cannot be copied.
                        BarisInfo("Merchant ID", profil.kode ?: "—", mono = true, salin = profil.kode != null)
                        // A missing settlement currency is displayed as IDR.
                        BarisInfo("Mata uang", profil.settlementCurrency ?: "IDR")
                        profil.createdAt?.let { BarisInfo("Bergabung", waktuWib(it)) }
                    }

                    // Biaya dan batas yang berlaku untuk lingkungan ini.
                    Kartu {
                        Text("Biaya & batas yang berlaku", fontWeight = FontWeight.SemiBold)
                        Text(
                            "Ditetapkan operator untuk lingkungan " +
                                (if (lingkungan == Lingkungan.SANDBOX) "Sandbox" else "Produksi") +
                                " dan dapat berubah.",
                            Modifier.padding(top = 2.dp, bottom = 6.dp),
                            style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        val k = ui.ketentuan
                        if (k == null) {
                            // Ketentuan belum termuat: jangan karang angka.
                            Text("Belum dapat dimuat.", style = MaterialTheme.typography.bodySmall)
                        } else {
                            // The PPN suffix is appended only when the fee is flagged as including
                            // it.
                            BarisInfo("Biaya per penerima",
                                rupiah(k.biayaPerPenerima) + if (k.biayaTermasukPpn) " (termasuk PPN)" else "")
                            // batas prints a dash for Long.MAX_VALUE, the no-limit marker, and a
                            // rupiah amount for any other value.
                            BarisInfo("Maks per penerima", batas(k.maksPerPenerima))
                            BarisInfo("Maks per batch", batas(k.maksPerBatch))
                            BarisInfo("Maks penerima", "${k.maksPenerima} per batch")
                            BarisInfo("Batas dana masuk", "${k.batasDanaJam} jam setelah batch dibuat")
                        }
                    }

                    Kartu {
                        Text("Data yang bisa diubah", Modifier.padding(bottom = 6.dp), fontWeight = FontWeight.SemiBold)
                        // Input is cut to 160 characters, matching the validator's upper bound.
                        // Spaces are kept while typing and are trimmed only for validation and
                        // change detection.
                        OutlinedTextField(nama, { nama = it.take(160) }, label = { Text("Nama usaha") },
                            supportingText = { Text(namaG ?: "Tampil di notifikasi, email, dan bukti transfer") },
                            isError = namaG != null,
                            singleLine = true, modifier = Modifier.fillMaxWidth())
                        // Leading and trailing spaces are stripped on every edit, so a space typed
                        // at the end disappears immediately.
                        OutlinedTextField(email, { email = it.trim() }, label = { Text("Email bisnis") },
                            supportingText = { Text(emailG ?: "Tujuan email notifikasi") },
                            isError = emailG != null,
                            singleLine = true, modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
                        OutlinedTextField(situs, { situs = it.trim() }, label = { Text("Situs web") },
                            placeholder = { Text("https://tokoanda.example") },
                            supportingText = { if (situsG != null) Text(situsG) },
                            isError = situsG != null,
                            singleLine = true, modifier = Modifier.fillMaxWidth(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri))
                        // The button is enabled only when at least one field differs from the
                        // profile and all three validate, and memuat follows ui.menyimpan. The
                        // name is passed to simpan as typed, without trimming.
                        TombolUtama("Simpan perubahan",
                            onClick = { vm.simpan(nama, email, situs) },
                            aktif = berubah && sah,
                            memuat = ui.menyimpan,
                            modifier = Modifier.padding(top = 4.dp))
                    }

                }
            }
        }
    }
}
