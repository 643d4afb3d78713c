/*
 * Renders the account verification screen from a VerifikasiUi state that VerifikasiScreen collects
 * from VerifikasiViewModel. The screen has a progress summary, an identity (KYC) card, a
 * business-file (KYB) card and a document-upload card. Data flows one way: the composables only
 * read ui fields, and user actions go back as view-model calls such as muat, kirimKyc,
 * simpanBerkas, unggah, unggahFoto and tarik. VerifikasiContent chooses between a full-screen
 * error, a loading view and the scrolling card column, depending on whether kyc or dokumen has
 * arrived. The open/closed flags of both forms are keyed on ui.tersimpan, so they reset whenever
 * that value changes. The document card remembers which requirement type and photo file are active
 * between launching a picker or camera and receiving its result.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package id.valviren.co.feature.akun

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import id.valviren.co.core.common.rupiah
import id.valviren.co.core.common.waktuWib
import id.valviren.co.core.data.angka
import id.valviren.co.core.data.teks
import id.valviren.co.core.designsystem.BarisInfo
import id.valviren.co.core.designsystem.BilahAtas
import id.valviren.co.core.designsystem.ChipStatus
import id.valviren.co.core.designsystem.Kartu
import id.valviren.co.core.designsystem.LayarAman
import id.valviren.co.core.designsystem.Memuat
import id.valviren.co.core.designsystem.PesanGalat
import id.valviren.co.core.designsystem.biruInfoMerek
import id.valviren.co.core.designsystem.hijauOk
import id.valviren.co.core.designsystem.merahValviRen
import id.valviren.co.core.designsystem.oranyeTunda
import id.valviren.co.core.network.dto.DokumenResp
import id.valviren.co.core.network.dto.PersyaratanDto
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.max

/**
 * Entry point of the screen. It collects the view model's state, shows pending snackbar messages,
 * and hands the state and the Scaffold padding to the body.
 */
@Composable
fun VerifikasiScreen(kembali: () -> Unit, vm: VerifikasiViewModel = hiltViewModel()) {
    LayarAman()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // state stops updating while the screen is in the background.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // The host state is remembered so it survives recomposition. showSnackbar suspends until the
    // message is dismissed or times out, so snackbarTerbaca runs only after that. A new
    // ui.snackbar value restarts the effect and cancels the one still showing.
    val snackbar = remember { SnackbarHostState() }
    // Show each pending snackbar message once, then mark it as read.
    LaunchedEffect(ui.snackbar) { ui.snackbar?.let { snackbar.showSnackbar(it); vm.snackbarTerbaca() } }
    // The Scaffold passes its inner padding to the body, so the cards start below the top bar and
    // are not covered by the snackbar area.
    Scaffold(
        topBar = { topBarContent(kembali = kembali) },
        snackbarHost = { snackbarContent(snackbar = snackbar) },
        content = { paddingValues -> bodyContent(vm = vm, ui = ui, paddingValues = paddingValues) },
    )
}

/**
 * Equals 2 * 1024 * 1024 = 2,097,152 bytes (2 MiB). It is internal so other files in the module
 * can read it.
 */
internal const val MAKS_FOTO = 2 * 1024 * 1024

/**
 * Indonesian locale. The date field and the date picker use it for month names, so "1990-01-05"
 * shows as "5 Januari 1990". ukuranDok uses it for a comma decimal separator, so 1.5 MB prints as
 * "1,5 MB".
 */
private val LOKAL_ID = Locale.forLanguageTag("id-ID")

/**
 * Top bar with the fixed title "Verifikasi". The back action is passed straight through from the
 * caller.
 */
@Composable
private fun topBarContent(kembali: () -> Unit) = BilahAtas("Verifikasi", kembali)

/**
 * Binds the Scaffold's snackbar slot to the host state remembered in VerifikasiScreen.
 */
@Composable
private fun snackbarContent(snackbar: SnackbarHostState) = SnackbarHost(snackbar)

// The body reads the state through a State holder, so the latest value is passed on here.
@Composable
private fun bodyContent(vm: VerifikasiViewModel, ui: VerifikasiUi, paddingValues: PaddingValues) =
    VerifikasiContent(vm, rememberUpdatedState(ui), paddingValues)

// ---- Konten ----

@Composable
private fun VerifikasiContent(vm: VerifikasiViewModel, uiState: State<VerifikasiUi>, p: PaddingValues) {
    // Branch order matters: the error check comes first, then loading, then content. If either kyc
    // or dokumen is already present, the cards render even when galat is set. The retry action
    // calls vm.muat again.
    when {
        // Galat hanya ditampilkan penuh bila belum ada data sama sekali.
        uiState.value.kyc == null && uiState.value.dokumen == null &&
            uiState.value.galat != null ->
            PesanGalat( uiState.value.galat!!,
                modifier = Modifier.padding(p),
                ulangi = {
                    vm.muat()
                },
            )

        // No data and no error yet means the first load is still running, so only the loading
        // indicator is shown.
        uiState.value.kyc == null && uiState.value.dokumen == null -> Memuat(Modifier.padding(p))
        else -> Column(
            Modifier.padding(p).fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The cards appear in a fixed order: progress, identity, business file, documents. The
            // document card is skipped while dokumen is null, which happens when only kyc has
            // arrived. The column uses imePadding so the KYC and KYB text fields can scroll above
            // the keyboard.
            KartuKemajuan( uiState.value)
            JudulSeksi("Identitas pemilik akun")
            KartuIdentitas( uiState.value,vm)
            JudulSeksi("Berkas usaha")
            KartuBerkas( uiState.value,vm)
            JudulSeksi("Dokumen")
            uiState.value.dokumen?.let { KartuDokumen(it,  uiState.value,vm) }
            // Closing note about how personal data is stored. The icon gets 2dp of top padding so
            // it lines up with the first line of the text beside it.
            Row(
                Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Rounded.Lock, null,
                    Modifier.size(16.dp).padding(top = 2.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    "NIK, alamat, dan berkas disimpan terenkripsi; hanya petugas verifikasi " +
                        "yang dapat membukanya dan setiap pembukaan dicatat. Layar ini tidak dapat ditangkap.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
    }
}

/**
 * Uppercases with Locale.ROOT, so the heading does not change with the device language. Under a
 * Turkish locale, for example, "i" would otherwise become a dotted capital.
 */
@Composable
private fun JudulSeksi(t: String) {
    Text(
        t.uppercase(Locale.ROOT),
        modifier = Modifier.padding(start = 4.dp, top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
    )
}

// Failure wins over done, done over waiting for review; anything else is still pending.
@Composable
private fun warnaStatus(selesai: Boolean, menunggu: Boolean, gagal: Boolean = false): Color = when {
    gagal -> MaterialTheme.colorScheme.error
    selesai -> hijauOk
    menunggu -> biruInfoMerek
    else -> oranyeTunda
}

@Composable
private fun KartuKemajuan(ui: VerifikasiUi) {
    // Both statuses are read with teks and are null while their object has not loaded. A null
    // status matches none of the string comparisons below, so that step counts as neither done nor
    // waiting.
    val stKyc = ui.kyc?.teks("status")
    val stBerkas = ui.berkas?.teks("status")
    val d = ui.dokumen
    // Only required requirements count toward the third step. With no dokumen the list is empty
    // and the step shows "—".
    val wajib = d?.persyaratan?.filter { it.wajib } ?: emptyList()
    // Example: three required documents, of which two have status "diterima", gives the label "2
    // dari 3 diterima". The step is only done when d.wajibLengkap is true.
    val wajibDiterima = wajib.count { it.status == "diterima" }
    // Each step: (title, status label, done) paired with "waiting for review".
    val langkah = listOf(
        Triple("Identitas pemilik", labelStatusKyc(stKyc), stKyc == "terverifikasi") to (stKyc == "ditinjau"),
        Triple(
            "Berkas usaha",
            if (ui.berkasDimuat) labelStatusBerkas(stBerkas) else "\u2014",
            stBerkas == "approved",
        ) to berkasTerbuka(stBerkas),
        Triple(
            "Dokumen wajib",
            if (d != null) "$wajibDiterima dari ${wajib.size} diterima" else "\u2014",
            d != null && d.wajibLengkap,
        ) to wajib.any { it.status == "diunggah" },
    )
    // Counts the steps whose done flag is set, giving 0 to 3. Example: KYC "terverifikasi",
    // business file "approved" and documents incomplete give 2.
    val selesai = langkah.count { it.first.third }
    KartuKemajuan(selesai, ui, langkah)
}

// Each step: (title, status text, done) paired with whether the step is still waiting.
@Composable
private fun KartuKemajuan(
    selesai: Int,
    ui: VerifikasiUi,
    langkah: List<Pair<Triple<String, String, Boolean>, Boolean>>,
) {
    // The ring animates toward selesai / 3, so 2 done steps slide to about 0.667. The divisor 3
    // matches the three-entry step list built by the overload above.
    val kemajuan by animateFloatAsState(targetValue = selesai / 3f, label = "kemajuan")
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(contentAlignment = Alignment.Center) {
                // The ring turns green only when all three steps are done; otherwise it uses the
                // brand red.
                CircularProgressIndicator(
                    progress = { kemajuan },
                    modifier = Modifier.size(56.dp),
                    color = if (selesai == 3) hijauOk else merahValviRen,
                    strokeWidth = 5.dp,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
                // The count sits on top of the ring because the Box centres both children.
                Text(
                    "$selesai/3",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            // weight(1f) gives the title and message all the width left after the 56dp ring.
            Column(Modifier.weight(1f).padding(start = 14.dp)) {
                Text(
                    if (selesai == 3) "Verifikasi selesai" else "Verifikasi akun",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The merchant status comes from a separate "status_merchant" field, not "status".
                // The "Status akun" prefix appears only when that field is present, and the
                // production-transfer note is always appended.
                val statusKyc = ui.kyc?.let { teks(it, "status_merchant") }
                val pesanStatus = buildString {
                    if (statusKyc != null) {
                        append("Status akun: ${labelStatusMerchantPendek(statusKyc)}. ")
                    }
                    append("Transfer di Produksi aktif setelah verifikasi disetujui petugas.")
                }
                Text(
                    pesanStatus,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Each entry is destructured into its triple and its waiting flag. The first row gets a
        // 12dp top gap to separate it from the header.
        langkah.forEachIndexed { i, (t, menunggu) ->
            val (judul, status, ok) = t
            Row(
                Modifier.fillMaxWidth().padding(top = if (i == 0) 12.dp else 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is a check when done, a clock when waiting, and an error outline
                // otherwise. warnaStatus is called without gagal here, so a step that is neither
                // done nor waiting gets the pending orange, never the error color.
                Icon(
                    if (ok) Icons.Rounded.CheckCircle
                    else if (menunggu) Icons.Rounded.Schedule
                    else Icons.Rounded.ErrorOutline,
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = warnaStatus(ok, menunggu),
                )
                Text(
                    judul,
                    modifier = Modifier.weight(1f).padding(start = 10.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    status,
                    color = warnaStatus(ok, menunggu),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Matching is case-insensitive through lowercase(Locale.ROOT), so "ACTIVE" maps to "aktif". Any
 * value not listed is shown exactly as received.
 */
private fun labelStatusMerchantPendek(s: String): String = when (s.lowercase(Locale.ROOT)) {
    "active" -> "aktif"
    "suspended" -> "ditangguhkan"
    "rejected" -> "ditolak"
    "pending" -> "menunggu verifikasi"
    else -> s
}

/**
 * The identity card shows the KYC status chip, a panel with the stored profile, an explanation
 * that depends on the status, and a form that can be opened until the identity is verified.
 */
@Composable
private fun KartuIdentitas(ui: VerifikasiUi, vm: VerifikasiViewModel) {
    val k = ui.kyc
    // A missing kyc object is treated as the status "belum". That value falls into the default
    // branches below, which show the intro text and the "Isi Data Diri" button.
    val st = k?.teks("status") ?: "belum"
    // The safe cast leaves pr null when "profil" is absent or is not a JSON object, and then the
    // profile panel is skipped.
    val pr = k?.get("profil") as? JsonObject
    // rememberSaveable keeps the open flag across recreation. Keying it on ui.tersimpan resets it
    // to false, closing the form, whenever that value changes.
    val bukaForm = rememberSaveable(ui.tersimpan) { mutableStateOf(false) }
    Kartu {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Ikon(Icons.Rounded.Badge, biruInfoMerek)
            Text("Data diri (KYC)", modifier = Modifier.weight(1f).padding(start = 12.dp), fontWeight = FontWeight.SemiBold)
            ChipStatus(labelStatusKyc(st), warnaStatus(st == "terverifikasi", st == "ditinjau"))
        }
        if (pr != null) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The NIK is masked before display, so a 16-digit value shows only its first
                    // and last four digits.
                    Baris("NIK", maskNik(pr.teks("nik")))
                    Baris("Lahir", pr.teks("tanggal_lahir"))
                    Baris("Alamat", pr.teks("alamat"))
                    // Example: bank "bca" with no account number renders "BCA · -". Kotlin's
                    // uppercase() is locale-invariant.
                    Baris("Bank", "${(pr.teks("bank") ?: "-").uppercase()} · ${pr.teks("no_rekening") ?: "-"}")
                }
            }
        }
        // Any status other than "terverifikasi" or "ditinjau", including the "belum" default, gets
        // the general explanation of why identity data is required.
        val s = when (st) {
            "terverifikasi" -> "Identitas sudah diverifikasi petugas. Perubahan data hanya dapat dilakukan melalui petugas."
            "ditinjau" -> "Data sedang ditinjau. Anda masih dapat memperbaikinya sampai diverifikasi — isi ulang seluruh kolom."
            else -> "Sebagai penyelenggara transfer dana, kami wajib mengenali pemilik akun (uji tuntas nasabah). Isi sesuai KTP."
        }
        Text(s, modifier = Modifier.padding(top = 10.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

        // The open button is hidden once the identity is verified and while the form is already
        // open. Its label changes to "Perbaiki Data Diri" during review.
        if (st != "terverifikasi" && !bukaForm.value) {
            Button(onClick = { bukaForm.value = true }, modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                Text(if (st == "ditinjau") "Perbaiki Data Diri" else "Isi Data Diri")
            }
        }
        // Checking st again here means a status that becomes "terverifikasi" hides the form, even
        // if the saved flag is still true.
        AnimatedVisibility(visible = bukaForm.value && st != "terverifikasi") {
            FormDataDiri(pr, k, ui, vm, onTutup = { bukaForm.value = false })
        }
    }
}

/** Satu baris label/nilai di panel data diri; nilai kosong tampil sebagai "—". */
@Composable
private fun Baris(label: String, nilai: String?) = BarisInfo(label, nilai ?: "\u2014")

/**
 * Keeps the first and last four digits and hides the rest, so "3201234567890001" shows as
 * "3201••••••••0001". A value the server already masked is shown the same way.
 */
private fun maskNik(nik: String?): String =
    nik?.takeIf { it.length > 8 }?.let { it.take(4) + "\u2022".repeat(it.length - 8) + it.takeLast(4) }
        ?: nik ?: "\u2014"

/**
 * Builds the initial form values from the stored profile and the allowed source-of-funds options,
 * then shows FormKyc wired to vm.kirimKyc. nik and alamat are not passed, so they start from
 * IsianKyc's default values and the user has to re-enter them.
 */
@Composable
private fun AnimatedVisibilityScope.FormDataDiri(
    pr: JsonObject?,
    k: JsonObject?,
    ui: VerifikasiUi,
    vm: VerifikasiViewModel,
    onTutup: () -> Unit,
) {
    // Nama lengkap yang tersamar tidak dipakai sebagai isian awal.
    val kyc = IsianKyc(
        namaLengkap = pr?.takeIf { teks(it, "tersamar") == null }?.let { teks(it, "nama_lengkap") }
            .orEmpty(),
        tanggalLahir = pr?.let { teks(it, "tanggal_lahir") }.orEmpty(),
        tempatLahir = pr?.let { teks(it, "tempat_lahir") }.orEmpty(),
        kota = pr?.let { teks(it, "kota") }.orEmpty(),
        provinsi = pr?.let { teks(it, "provinsi") }.orEmpty(),
        pekerjaan = pr?.let { teks(it, "pekerjaan") }.orEmpty(),
        sumberDana = pr?.let { teks(it, "sumber_dana") }.orEmpty(),
    )
    // Uses the server's "sumber_dana_pilihan" array when it contains at least one primitive.
    // Non-primitive elements are dropped. A missing, non-array or empty result falls back to the
    // keys of LABEL_SUMBER_DANA.
    val pilihan = (k?.get("sumber_dana_pilihan") as? JsonArray)?.mapNotNull {
        (it as? JsonPrimitive)?.content
    }?.takeIf { it.isNotEmpty() } ?: LABEL_SUMBER_DANA.keys.toList()
    // sibuk disables the submit button in the form, and galatKyc is shown above the buttons as the
    // server's message.
    FormKyc(
        awal = kyc,
        pilihanSumber = pilihan,
        galatServer = ui.galatKyc,
        sibuk = ui.sibuk,
        batal = onTutup,
        kirim = vm::kirimKyc,
    )
}

// KYC input form: identity, birth data, address, occupation and source of funds,
// followed by the server error and the cancel/submit buttons. Validation errors are
// only shown after the user has tried to submit once.
@Composable
private fun FormKyc(
    awal: IsianKyc,
    pilihanSumber: List<String>,
    galatServer: String?,
    sibuk: Boolean,
    batal: () -> Unit,
    kirim: (IsianKyc) -> Unit
) {
    // The form's state is remembered without a key, so it is read from awal only once. Because the
    // form sits inside AnimatedVisibility, it leaves composition when hidden, and reopening it
    // starts again from the current profile.
    val isian = remember { mutableStateOf(awal) }
    // coba stays false until the first submit press. This keeps validation messages hidden while
    // the user fills in an untouched form.
    val coba = remember { mutableStateOf(false) }
    val pilihTanggal = remember { mutableStateOf(false) }
    // After the first attempt, validation reruns on every recomposition, so an error disappears as
    // soon as its field is corrected. The map is keyed by field names such as "nik" or
    // "tanggal_lahir".
    val g = if (coba.value) validasiKyc(isian.value) else emptyMap()

    // Local helper for a single-line text field. A validation message for kunci takes the
    // supporting-text slot and marks the field as an error; otherwise the optional hint is shown
    // there.
    @Composable
    fun Kolom(
        nilai: String,
        ubah: (String) -> Unit,
        label: String,
        kunci: String,
        bantuan: String? = null,
        tipe: KeyboardType = KeyboardType.Text
    ) {
        OutlinedTextField(
            value = nilai,
            onValueChange = ubah,
            singleLine = true,
            label = { Text(label) },
            isError = g[kunci] != null,
            supportingText = g[kunci]?.let { { Text(it) } } ?: bantuan?.let { { Text(it) } },
            keyboardOptions = KeyboardOptions(keyboardType = tipe),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        )
    }

    Column(Modifier.padding(top = 12.dp)) {
        HorizontalDivider(Modifier.padding(bottom = 8.dp))
        Kolom(
            isian.value.namaLengkap,
            { isian.value = isian.value.copy(namaLengkap = it) },
            "Nama lengkap",
            "nama_lengkap",
            "Sesuai KTP"
        )
        // Non-digits are dropped and input is cut to 16 characters, so pasting "3201-2345" stores
        // "32012345" and the hint reads "(8/16)". NumberPassword only selects the numeric keypad;
        // no visual transformation is set, so the digits stay readable.
        Kolom(
            isian.value.nik,
            { isian.value = isian.value.copy(nik = it.filter(Char::isDigit).take(16)) },
            "NIK",
            "nik",
            "16 digit pada KTP (${isian.value.nik.length}/16)",
            KeyboardType.NumberPassword
        )
        // Ikon membuka kalender; teksnya hanya tampilan, nilai sesungguhnya disimpan ISO.
        val tanggal = isian.value.tanggalLahir
        // Example: "1990-01-05" displays as "5 Januari 1990". A blank or unparseable value shows
        // an empty field instead of failing.
        val tanggalTampil = tanggal.takeIf { it.isNotBlank() }?.let {
            runCatching {
                LocalDate.parse(it)
                    .format(DateTimeFormatter.ofPattern("d MMMM yyyy", LOKAL_ID))
            }.getOrNull()
        } ?: ""
        // The date field reads its error from the "tanggal_lahir" key, the same map the Kolom
        // fields use.
        val galatTanggal = g["tanggal_lahir"]
        // The field is read-only with a no-op change handler. Only the trailing calendar icon
        // opens the date dialog; tapping the text itself does not.
        OutlinedTextField(
            value = tanggalTampil,
            onValueChange = {},
            readOnly = true,
            label = { Text(stringResource(R.string.akun_tanggal_lahir)) },
            trailingIcon = {
                IconButton(onClick = { pilihTanggal.value = true }) {
                    // The icon has no content description.
                    Icon(Icons.Filled.DateRange, null)
                }
            },
            isError = galatTanggal != null,
            supportingText = galatTanggal?.let { { Text(it) } },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
        )
        // Birthplace is a plain text field with no hint.
        Kolom(
            isian.value.tempatLahir,
            { isian.value = isian.value.copy(tempatLahir = it) },
            "Tempat lahir",
            "tempat_lahir"
        )
        Kolom(
            isian.value.alamat,
            { isian.value = isian.value.copy(alamat = it) },
            "Alamat",
            "alamat",
            "Sesuai KTP"
        )
        Kolom(
            isian.value.kota,
            { isian.value = isian.value.copy(kota = it) },
            "Kota/kabupaten",
            "kota"
        )
        Kolom(
            isian.value.provinsi,
            { isian.value = isian.value.copy(provinsi = it) },
            "Provinsi",
            "provinsi"
        )
        Kolom(
            isian.value.pekerjaan,
            { isian.value = isian.value.copy(pekerjaan = it) },
            "Pekerjaan",
            "pekerjaan",
            "mis. Wiraswasta"
        )
        // Expanded state of the source-of-funds menu. It is kept separate from the date dialog
        // flag, so both can be toggled independently.
        val buka = remember { mutableStateOf(false) }
        // ExposedDropdownMenuBox reports taps on the anchor through onExpandedChange, which
        // toggles buka.
        ExposedDropdownMenuBox(
            expanded = buka.value,
            onExpandedChange = { buka.value = it },
            modifier = Modifier.padding(top = 4.dp)
        ) {
            // Shows the readable label for the stored code, or the raw code when LABEL_SUMBER_DANA
            // has no entry for it. menuAnchor ties the popup's position and width to this field.
            OutlinedTextField(
                value = LABEL_SUMBER_DANA[isian.value.sumberDana] ?: isian.value.sumberDana,
                onValueChange = {},
                readOnly = true,
                singleLine = true,
                label = { Text(stringResource(R.string.akun_sumber_dana)) },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(buka.value)
                },
                isError = g["sumber_dana"] != null,
                supportingText = g["sumber_dana"]?.let { { Text(it) } },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            // Dismissing the menu by tapping outside only closes it; the current choice stays.
            ExposedDropdownMenu(
                expanded = buka.value,
                onDismissRequest = { buka.value = false }
            ) {
                // Each option stores its code, not its label, in sumberDana, and then closes the
                // menu.
                pilihanSumber.forEach { opsi ->
                    DropdownMenuItem(
                        text = { Text(LABEL_SUMBER_DANA[opsi] ?: opsi) },
                        onClick = {
                            isian.value = isian.value.copy(sumberDana = opsi)
                            buka.value = false
                        }
                    )
                }
            }
        }
        // The server's message is shown under all fields, separate from the per-field validation
        // map.
        if (galatServer != null) Text(
            galatServer,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 6.dp)
        )
        // Cancel calls batal, which closes the panel in KartuIdentitas without sending anything.
        Row(
            Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TextButton(onClick = batal) { Text(stringResource(R.string.umum_batal)) }
            // coba is set first so that field errors appear on the next recomposition. The check
            // then calls validasiKyc directly on the current values instead of using g, because g
            // was computed before coba became true. kirim is called only when no errors are found.
            Button(
                onClick = {
                    coba.value = true
                    if (validasiKyc(isian.value).isEmpty()) kirim(isian.value)
                },
                enabled = !sibuk,
                modifier = Modifier.weight(1f)
            ) {
                // While the view model is busy, the button is disabled and shows a small spinner
                // in place of its label.
                if (sibuk) CircularProgressIndicator(
                    Modifier.size(16.dp),
                    strokeWidth = 2.dp
                ) else Text(stringResource(R.string.umum_kirim))
            }
        }
    }
    // Dialog kalender; tanggal terpilih disimpan lalu dialog ditutup.
    if (pilihTanggal.value) {
        // The dialog receives the current ISO date string. Dismissing it only closes it; choosing
        // a date stores the picker's ISO string in the form and then closes the dialog.
        DialogTanggalLahir(
            isian.value.tanggalLahir,
            { pilihTanggal.value = false },
            {
                isian.value = isian.value.copy(tanggalLahir = it)
                pilihTanggal.value = false
            }
        )
    }
}

/** Dialog pemilih tanggal lahir; hanya tanggal sebelum hari ini yang bisa dipilih. */
@Composable
private fun DialogTanggalLahir(awal: String, tutup: () -> Unit, pilih: (String) -> Unit) {
    // Today is taken from the device's default time zone. It sets the end of the year range and
    // the cutoff for selectable dates.
    val hariIni = LocalDate.now()
    // The picker state is built once for each time the dialog is shown. The dialog leaves
    // composition when it closes, so reopening it reads the current value again.
    val kalender = remember {
        // The stored ISO date is turned into UTC midnight milliseconds, the form DatePickerState
        // expects. A blank or invalid value gives null, so no day is preselected.
        val millis = runCatching {
            LocalDate.parse(awal).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull()
        // The calendar first shows January 1990, even when a date is preselected. Years from 1920
        // to the current year can be browsed.
        DatePickerState(
            locale = LOKAL_ID,
            initialSelectedDateMillis = millis,
            initialDisplayedMonthMillis = LocalDate.of(1990, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            yearRange = 1920..hariIni.year,
            selectableDates = object : SelectableDates {
                // The picker's UTC millisecond value is turned back into a calendar date and must
                // be strictly before today. Today itself and later dates cannot be selected.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneOffset.UTC).toLocalDate().isBefore(hariIni)
            },
        )
    }
    // Confirm stays disabled until a day is picked. The chosen millis are read as a UTC date, so
    // LocalDate.toString gives ISO text such as "1990-01-05" for pilih.
    DatePickerDialog(
        onDismissRequest = tutup,
        confirmButton = {
            TextButton(
                enabled = kalender.selectedDateMillis != null,
                onClick = {
                    kalender.selectedDateMillis?.let { ms ->
                        val tgl = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
                        pilih(tgl.toString())
                    }
                },
            ) { Text("Pilih") }
        },
        dismissButton = { TextButton(onClick = tutup) { Text("Batal") } },
    ) {
        // The headline shows the picked date formatted like the form field, or "Pilih tanggal"
        // before any choice. showModeToggle = false keeps the picker in calendar mode without the
        // text-entry switch.
        DatePicker(
            state = kalender,
            title = { Text("Tanggal Lahir", modifier = Modifier.padding(start = 24.dp, top = 16.dp)) },
            headline = {
                val teksTgl = kalender.selectedDateMillis?.let { ms ->
                    Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
                        .format(DateTimeFormatter.ofPattern("d MMMM yyyy", LOKAL_ID))
                } ?: "Pilih tanggal"
                Text(
                    teksTgl,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.padding(start = 24.dp, end = 12.dp, bottom = 12.dp),
                )
            },
            showModeToggle = false,
        )
    }
}

/**
 * The business-file card. It reads the file's status once and hands the object, status, open flag
 * and the card's ColumnScope to IsiKartuBerkas.
 */
@Composable
private fun KartuBerkas(ui: VerifikasiUi, vm: VerifikasiViewModel) {
    val b = ui.berkas
    val st = b?.let { teks(it, "status") }
    // Form tertutup lagi setiap kali status tersimpan berubah.
    val bukaForm = rememberSaveable(ui.tersimpan) { mutableStateOf(false) }

    Kartu {
        // Passing this (the card's ColumnScope) lets IsiKartuBerkas call the ColumnScope
        // AnimatedVisibility, which animates the panel vertically.
        IsiKartuBerkas(ui, b, st, bukaForm, vm, this)
    }
}

/**
 * Isi kartu berkas usaha: baris status, alasan keputusan, data usaha,
 * tombol pembuka formulir dan panel formulir berkas.
 */
@Composable
private fun IsiKartuBerkas(
    ui: VerifikasiUi,
    b: JsonObject?,
    st: String?,
    bukaForm: MutableState<Boolean>,
    vm: VerifikasiViewModel,
    kartu: ColumnScope
) {
    // The file is editable only while berkasTerbuka(st) holds. A read-only file shows its decision
    // time and offers no form.
    val readOnly = !berkasTerbuka(st)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Icon badge for the card header, tinted with the brand red.
        Ikon(Icons.Rounded.Storefront, merahValviRen)
        Text(
            "Data usaha (KYB)",
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            fontWeight = FontWeight.SemiBold
        )
        // The chip appears only when a file exists. It colours "approved" as done, an open file as
        // waiting and "rejected" as failed.
        if (b != null) {
            ChipStatus(
                labelStatusBerkas(st),
                warnaStatus(st == "approved", berkasTerbuka(st), st == "rejected")
            )
        }
    }
    // Three cases: the file could not be loaded; it loaded but none exists; or it exists and its
    // details are shown. Each case shows a different body.
    if (!ui.berkasDimuat) {
        Text(
            "Berkas usaha belum dapat dimuat.",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    } else if (b == null) {
        Text(
            "Belum ada berkas permohonan usaha. Hubungi dukungan bila akun Anda belum ditinjau.",
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    } else {
        // The decision reason gets a tinted panel: orange for "need_info" and blue for any other
        // status, both at 10% opacity.
        teks(b, "decision_reason")?.let { alasan ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                shape = RoundedCornerShape(10.dp),
                color = (if (st == "need_info") oranyeTunda else biruInfoMerek).copy(
                    alpha = 0.10f
                )
            ) {
                Text(
                    alasan,
                    modifier = Modifier.padding(10.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A known business-type code shows its BENTUK_USAHA label, an unknown code shows as
            // is, and a missing one shows a dash.
            BarisInfo(
                "Bentuk usaha",
                teks(b, "business_type")?.let { BENTUK_USAHA[it] ?: it } ?: "—"
            )
            BarisInfo("Bidang usaha", teks(b, "business_category") ?: "—")
            // Amounts are read with angka and formatted by rupiah. A missing value shows "—".
            BarisInfo(
                "Nilai transfer/bulan",
                angka(b, "monthly_volume_minor")?.let { rupiah(it) } ?: "—"
            )
            BarisInfo(
                "Rata-rata/penerima",
                angka(b, "avg_ticket_minor")?.let { rupiah(it) } ?: "—"
            )
            // Name and phone are joined with " · ". If only one exists it appears alone; if
            // neither exists the empty join falls back to "—".
            BarisInfo(
                "PIC",
                listOfNotNull(
                    teks(b, "pic_name"),
                    teks(b, "pic_phone")
                ).joinToString(" · ").ifBlank { "—" }
            )
            // The decision time is shown only for read-only files, formatted by waktuWib.
            if (readOnly) {
                teks(b, "decided_at")?.let { BarisInfo("Diputuskan", waktuWib(it)) }
            }
        }
        // The open button shows only while the file is editable and the form is closed.
        if (!readOnly && !bukaForm.value) {
            OutlinedButton(
                onClick = { bukaForm.value = true },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                content = { Text("Lengkapi berkas usaha") }
            )
        }
        // Uses the card's ColumnScope so the form expands and collapses vertically within the
        // card. The readOnly check here hides the form if the status stops being open while the
        // flag is still true.
        kartu.AnimatedVisibility(
            visible = bukaForm.value && !readOnly
        ) {
            isiBerkasTerbuka(b, ui, bukaForm, vm, this)
        }
    } // end if
    // This pointer to the document section is shown in all three cases above.
    Text(
        "Unggah dokumen legalitas (NIB, akta, NPWP badan, KTP pengurus) di bagian Dokumen di bawah.",
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

// Panel formulir berkas yang terbuka; batal menutup panel.
@Composable
private fun isiBerkasTerbuka(
    b: JsonObject,
    ui: VerifikasiUi,
    bukaForm: MutableState<Boolean>,
    vm: VerifikasiViewModel,
    scope: AnimatedVisibilityScope,
) = FormBerkas(b, ui.galatBerkas, ui.sibuk, batal = { bukaForm.value = false }, simpan = vm::simpanBerkas)

// Form data usaha: isian awal diambil dari objek berkas, lalu dikirim lewat simpan sebagai peta.
@Composable
private fun FormBerkas(
    b: JsonObject,
    galat: String?,
    sibuk: Boolean,
    batal: () -> Unit,
    simpan: (Map<String, Any?>) -> Unit,
) {
    // Each field is read from the file object once, when the form enters composition. The amounts
    // become digit strings, and missing values become empty strings.
    var bentuk by remember { mutableStateOf(teks(b, "business_type").orEmpty()) }
    var bidang by remember { mutableStateOf(teks(b, "business_category").orEmpty()) }
    var volume by remember { mutableStateOf(angka(b, "monthly_volume_minor")?.toString().orEmpty()) }
    var rata by remember { mutableStateOf(angka(b, "avg_ticket_minor")?.toString().orEmpty()) }
    var pic by remember { mutableStateOf(teks(b, "pic_name").orEmpty()) }
    var telp by remember { mutableStateOf(teks(b, "pic_phone").orEmpty()) }
    // Expanded state of the business-type menu.
    var buka by remember { mutableStateOf(false) }
    Column(Modifier.padding(top = 10.dp)) {
        HorizontalDivider(Modifier.padding(bottom = 8.dp))
        // Business-type picker: the field shows the current choice and the menu lists every
        // BENTUK_USAHA entry.
        ExposedDropdownMenuBox(buka, { buka = it }) {
            // The field shows the BENTUK_USAHA label for a known code. An unknown code is shown with
            // spaces for underscores and a capital first letter, so "usaha_lain" becomes "Usaha
            // lain". An empty code shows the prompt. The field is read-only, so the value changes
            // only through the menu.
            OutlinedTextField(
                value = BENTUK_USAHA[bentuk]
                    ?: bentuk.replace("_", " ").replaceFirstChar { it.uppercase() }.ifEmpty { "Pilih bentuk usaha" },
                onValueChange = {}, readOnly = true, singleLine = true, modifier = Modifier.fillMaxWidth().menuAnchor(),
                label = { Text("Bentuk usaha *") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(buka) },
            )
            ExposedDropdownMenu(buka, { buka = false }) {
                // Menu entries follow BENTUK_USAHA's iteration order. Picking one stores its code
                // in bentuk and closes the menu.
                BENTUK_USAHA.forEach { (kode, label) -> DropdownMenuItem(text = { Text(label) }, onClick = { bentuk = kode; buka = false }) }
            }
        }
        // The business category is free text. The placeholder gives examples but does not restrict
        // input.
        OutlinedTextField(bidang, { bidang = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Kategori usaha *") }, placeholder = { Text("Contoh: Retail, Makanan & minuman, Jasa") },
        )
        // Teks bantuan menampilkan angka yang sudah diisi, atau petunjuk selama masih kosong.
        OutlinedTextField(volume, { volume = it.filter(Char::isDigit).take(15) }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Perkiraan transaksi sebulan (IDR)") },
            supportingText = {
                Text(volume.toLongOrNull()?.let { "IDR %,d".format(it) }
                    ?: "Perkiraan perputaran uang keluar-masuk dalam sebulan, jumlah kasar saja")
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // Both amount fields keep digits only and at most 15 of them. The largest value,
        // 999,999,999,999,999, fits in a Long, so toLongOrNull only returns null for an empty
        // field. The hint formats with the device locale, so 1500000 shows as "IDR 1,500,000" or
        // "IDR 1.500.000".
        OutlinedTextField(rata, { rata = it.filter(Char::isDigit).take(15) }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Rata-rata nilai transaksi (IDR)") },
            supportingText = {
                Text(rata.toLongOrNull()?.let { "IDR %,d".format(it) }
                    ?: "Rata-rata nilai sekali transaksi pelanggan Anda")
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // Name of the person in charge; it is trimmed when sent.
        OutlinedTextField(pic, { pic = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Nama penanggung jawab *") },
        )
        // The Phone keyboard type only changes the on-screen keypad; it does not filter input.
        OutlinedTextField(telp, { telp = it }, Modifier.fillMaxWidth().padding(top = 4.dp),
            singleLine = true, label = { Text("Telepon penanggung jawab *") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        // The server's message for the last save attempt is shown above the buttons.
        if (galat != null) Text(galat, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 6.dp))
        // "Nanti saja" calls batal, which only closes the panel; the entered values are dropped
        // when the form leaves composition.
        Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = batal) { Text("Nanti saja") }
            // The map is built from the current values: text is trimmed, and an empty amount is
            // sent as null. For example, volume "" becomes null and "2500000" becomes 2500000L.
            // While sibuk, the button is disabled and shows a spinner.
            Button(
                onClick = {
                    simpan(
                        mapOf(
                            "business_type" to bentuk.trim(),
                            "business_category" to bidang.trim(),
                            "monthly_volume_minor" to volume.toLongOrNull(),
                            "avg_ticket_minor" to rata.toLongOrNull(),
                            "pic_name" to pic.trim(),
                            "pic_phone" to telp.trim(),
                        ),
                    )
                },
                enabled = !sibuk, modifier = Modifier.weight(1f),
            ) { if (sibuk) CircularProgressIndicator(strokeWidth = 2.dp) else Text("Kirim") }
        }
    }
}

/**
 * The document card. It owns the file picker and camera launchers, plus the state that links each
 * launch to its result and to the withdraw confirmation.
 */
@Composable
private fun KartuDokumen(d: DokumenResp, ui: VerifikasiUi, vm: VerifikasiViewModel) {
    // jenisAktif and fotoAktif are set just before a launch and read in the result callbacks.
    // rememberSaveable keeps them across activity recreation, which can happen while the camera or
    // picker is in front.
    val jenisAktif = rememberSaveable { mutableStateOf<String?>(null) }
    val fotoAktif = rememberSaveable { mutableStateOf<String?>(null) }
    // Holds the upload uuid and requirement label waiting for withdraw confirmation. While it is
    // non-null, the dialog below is shown.
    val tarik = remember { mutableStateOf<Pair<String, String>?>(null) }

    // OpenDocument returns null when the user cancels. An upload starts only when both a uri and
    // the active requirement type are known.
    val pemilih = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        val jenis = jenisAktif.value
        if (uri != null && jenis != null) vm.unggah(jenis, uri)
    }
    // TakePicture writes into the uri passed to launch and reports only success or failure. The
    // matching file is found again through the path saved in fotoAktif.
    val kamera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok: Boolean ->
        val jenis = jenisAktif.value
        val foto = fotoAktif.value
        val file = foto?.let { File(it) }
        if (jenis != null && file != null) {
            // An empty or cancelled capture leaves a useless file behind; drop it.
            if (ok && file.length() > 0) vm.unggahFoto(jenis, file) else file.delete()
        }
    }

    // The number of required documents still missing. The card header shows it while
    // d.wajibLengkap is false.
    val kurang = d.wajibKurang.size
    Kartu {
        kartuDokumenContent(d, kurang, ui, vm, jenisAktif, fotoAktif, kamera, pemilih, tarik)
    }
    // Shown while a withdraw is pending. Confirming calls vm.tarik with the upload's uuid;
    // cancelling or dismissing only clears the pending pair.
    tarik.value?.let { (u, label) ->
        AlertDialog(
            onDismissRequest = { tarik.value = null },
            confirmButton = { kartuDialogConfirm(vm, u, tarik) },
            dismissButton = { kartuDialogDismiss(tarik) },
            title = { Text("Tarik berkas?") },
            text = { kartuDialogText(label) },
        )
    }
}

/**
 * Confirm button: it calls tarik on the view model first, then clears the pending pair, which
 * closes the dialog.
 */
@Composable
private fun kartuDialogConfirm(model: VerifikasiViewModel, u: String, tarik: MutableState<Pair<String, String>?>) {
    TextButton(onClick = {
        model.tarik(u)
        tarik.value = null
    }) { Text("Tarik") }
}

/**
 * Cancel button: it clears the pending pair without calling the view model.
 */
@Composable
private fun kartuDialogDismiss(tarik: MutableState<Pair<String, String>?>) {
    TextButton(onClick = { tarik.value = null }) { Text("Batal") }
}

/**
 * Explains that withdrawing deletes the file and that it must be uploaded again if still needed.
 * The document's label is quoted in the text.
 */
@Composable
private fun kartuDialogText(label: String) {
    Text("Tarik “$label” dari tinjauan?\n\nBerkas akan dihapus dari sistem & file-nya dibuang dari penyimpanan dokumen; approver tidak dapat melihatnya lagi, dan Anda perlu mengunggah ulang bila masih dibutuhkan.")
}

// Body of the document card: an icon with its caption, and for each subject group a
// heading followed by the document rows with their dividers.
@Composable
private fun kartuDokumenContent(
    d: DokumenResp,
    kurang: Int,
    ui: VerifikasiUi,
    vm: VerifikasiViewModel,
    jenisAktif: MutableState<String?>,
    fotoAktif: MutableState<String?>,
    kamera: ManagedActivityResultLauncher<Uri, Boolean>,
    pemilih: ManagedActivityResultLauncher<Array<String>, Uri?>,
    tarik: MutableState<Pair<String, String>?>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Ikon(Icons.Rounded.Description, oranyeTunda)
        Column(
            modifier = Modifier.weight(1f).padding(start = 12.dp)
        ) {
            // The header shows either that required documents are complete (in green) or how many
            // are still missing, for example "2 dokumen wajib belum diterima".
            val s = if (d.wajibLengkap) "Dokumen wajib lengkap" else "$kurang dokumen wajib belum diterima"
            val warna = if (d.wajibLengkap) {
                hijauOk
            } else {
                MaterialTheme.colorScheme.onSurface
            }
            Text(text = s, color = warna, fontWeight = FontWeight.SemiBold)
            Text(
                text = "PDF, JPG, PNG, atau WEBP, maks 8 MB. Foto dari kamera dikompres otomatis.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    // Two fixed groups, KYC first and then KYB, each shown only if it has requirements. A
    // requirement whose subject is neither "kyc" nor null, such as "lain", matches neither group
    // and is not listed.
    for ((subjek, judul) in listOf("kyc" to "Identitas pemilik", "kyb" to "Dokumen usaha")) {
        // Requirements without a subject count as business documents
        val daftar = d.persyaratan.filter { (it.subjek ?: "kyb") == subjek }
        if (daftar.isNotEmpty()) {
            Text(
                text = judul.uppercase(),
                modifier = Modifier.padding(top = 14.dp, bottom = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
            daftar.forEachIndexed { i, r ->
                if (i > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                }
                // The uploads belonging to this requirement are matched by "jenis". BarisDokumen
                // treats the first match as the latest upload.
                val milik = d.items.filter { teks(it, "jenis") == r.jenis }
                // Keyed remember keeps the same lambda between recompositions. The order matters:
                // the type is recorded first, then berkasFotoBaru supplies a new file and its uri,
                // and the file's path is saved so the camera callback can find it.
                val foto = remember(vm, jenisAktif, r, fotoAktif, kamera) {
                    {
                        jenisAktif.value = r.jenis
                        val (f, uri) = vm.berkasFotoBaru()
                        fotoAktif.value = f.path
                        kamera.launch(uri)
                    }
                }
                // The requirement type is recorded before the picker opens, so the result callback
                // knows which requirement the chosen uri belongs to.
                val berkas = remember(jenisAktif, r, pemilih) {
                    {
                        jenisAktif.value = r.jenis
                        // The picker offers the types the upload accepts.
                        pemilih.launch(arrayOf("application/pdf", "image/jpeg", "image/png", "image/webp"))
                    }
                }
                // Withdraw only records the uuid and the requirement label. The actual call to
                // vm.tarik waits for confirmation in the dialog.
                val tarikBerkas = remember(r) {
                    { uuid: String -> tarik.value = uuid to r.label }
                }
                // ui.mengunggah and ui.sibuk are passed to every row, so one running upload or
                // busy state affects all rows together.
                BarisDokumen(r, milik, ui.mengunggah, ui.sibuk, foto, berkas, tarikBerkas)
            }
        }
    }
}

/**
 * Satu baris dokumen: ikon status, judul + badge Wajib, info unggahan, pesan
 * ditolak (dengan alasan), lalu tombol unggah selama masih boleh. Aturan tarik:
 * hanya yang "Diterima" yang dikunci.
 */
@Composable
private fun BarisDokumen(
	r: PersyaratanDto,
	milik: List<JsonObject>,
	mengunggah: String?,
	sibuk: Boolean,
	foto: () -> Unit,
	berkas: () -> Unit,
	tarik: (String) -> Unit
) {
	// Dokumen tambahan boleh diunggah berkali-kali — statusnya diturunkan dari isi
	// daftar unggahan.
	val lainnya = r.jenis == "lainnya"
	// For any other requirement, the status comes directly from the server's requirement record.
	val status = when {
		lainnya -> if (milik.isNotEmpty()) "diunggah" else "belum"
		else -> r.status
	}

	// Each status maps to an icon and a color. A missing non-required document uses the muted
	// color instead of orange.
	val (ikon, warna) = when (status) {
		"diterima"  -> Icons.Rounded.CheckCircle to hijauOk
		"diunggah"  -> Icons.Rounded.Schedule to biruInfoMerek
		"ditolak"   -> Icons.Rounded.ErrorOutline to MaterialTheme.colorScheme.error
		else        -> Icons.Rounded.UploadFile to if (r.wajib) oranyeTunda else MaterialTheme.colorScheme.onSurfaceVariant
	}
	// The first upload is treated as the latest. Only its rejection note is shown.
	val terkini = milik.firstOrNull()

	Row(
		Modifier.fillMaxWidth().padding(vertical = 6.dp),
		verticalAlignment = Alignment.Top
	) {
		Icon(ikon, null, tint = warna, modifier = Modifier.padding(top = 2.dp).size(22.dp))

		Column(Modifier.weight(1f).padding(start = 12.dp)) {
			Row(verticalAlignment = Alignment.CenterVertically) {
				Text(
					r.label,
					style = MaterialTheme.typography.bodyMedium,
					fontWeight = FontWeight.SemiBold,
					modifier = Modifier.weight(1f, fill = false)
				)
				// The "Wajib" badge follows the title on the same line. The title uses weight
				// without fill, so a long label wraps instead of pushing the badge away.
				if (r.wajib) Text(
					"  Wajib", style = MaterialTheme.typography.labelSmall,
					color = merahValviRen, fontWeight = FontWeight.Bold
				)
			}
			// The requirement's description is shown only when it is not blank.
			r.ket?.takeIf { it.isNotBlank() }?.let {
				Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
			}
			// labelStatusDok turns the derived status into the label shown in the status color.
			Text(
				labelStatusDok(status),
				style = MaterialTheme.typography.labelMedium, color = warna,
				fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 2.dp)
			)

			// Semua unggahan yang ada, masing-masing dengan tombol tarik selama
			// belum diterima.
			milik.forEach { dok ->
				Row(verticalAlignment = Alignment.CenterVertically) {
					// Each upload shows its size, upload time and, for "lainnya", its own status.
					// Missing parts are skipped. ukuranDok gives "1,5 MB" for 1,572,864 bytes and
					// "1 KB" for 500 bytes.
					Text(
						listOfNotNull(
							angka(dok, "ukuran")?.let { ukuranDok(it) },
							teks(dok, "created_at")?.let { waktuWib(it) },
							if (lainnya) labelStatusDok(teks(dok, "status")) else null
						).joinToString(" · "),
						style = MaterialTheme.typography.labelSmall,
						color = MaterialTheme.colorScheme.onSurfaceVariant,
						modifier = Modifier.weight(1f)
					)
					// The withdraw button appears only for uploads that have a uuid and are not
					// "diterima". It is disabled while sibuk.
					teks(dok, "uuid")?.takeIf { teks(dok, "status") != "diterima" }?.let { u ->
						TextButton(onClick = remember(tarik, u) { { tarik(u) } }, enabled = !sibuk) {
							// The withdraw label uses the error color.
							Text("Tarik", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
						}
					}
				}
			}
			// Catatan penolakan dari unggahan terbaru.
			terkini?.takeIf { teks(it, "status") == "ditolak" }?.let { u ->
				teks(u, "catatan")?.let { catatan ->
					Surface(
						Modifier.fillMaxWidth().padding(top = 4.dp),
						shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.error.copy(alpha = 0.08f)
					) {
						// The rejection note uses the error color on a lightly tinted surface,
						// matching the status color.
						Text(
							catatan,
							Modifier.padding(8.dp), style = MaterialTheme.typography.bodySmall,
							color = MaterialTheme.colorScheme.error
						)
					}
				}
			}

			// Tombol unggah — untuk dokumen baku selama belum diterima, dan untuk
			// dokumen tambahan sampai lima unggahan.
			val bolehUnggah = if (lainnya) milik.size < 5 else status != "diterima"
			// A row whose upload is not allowed shows no upload buttons at all.
			if (bolehUnggah) {
				// Only the row whose jenis is being uploaded shows the spinner on its photo
				// button.
				val sedang = mengunggah == r.jenis
				Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
					// Both buttons are disabled in every row while any upload runs (mengunggah
					// non-null), so only one upload is in flight from this card.
					OutlinedButton(onClick = foto, enabled = mengunggah == null) {
						if (sedang) CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
						else Text("Foto")
					}
					// The file button opens the document picker with the accepted file types
					// through the lambda built in kartuDokumenContent.
					OutlinedButton(onClick = berkas, enabled = mengunggah == null) { Text("Berkas") }
				}
			}
		}
	}
}

// Human-readable file size: MB with one decimal from 1 MiB up, otherwise whole KB (at least 1).
private fun ukuranDok(b: Long) =
    if (b >= 1_048_576) String.format(LOKAL_ID, "%.1f MB", b / 1_048_576.0)
    else "${max(1L, b / 1024)} KB"

/**
 * A 40dp circular badge with a 12% opacity fill of the given color, holding the icon in full color
 * at 22dp.
 */
@Composable
private fun Ikon(ikon: ImageVector, warna: Color) {
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(warna.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center
    ) {
        // The icon has no content description.
        Icon(ikon, null, tint = warna, modifier = Modifier.size(22.dp))
    }
}
