package id.valviren.co.feature.akun

// Referensi fungsi ke VerifikasiViewModel.kirimKyc; Job yang dihasilkan diabaikan.
internal class KirimKycRef(private val v: id.valviren.co.feature.akun.VerifikasiViewModel) {
    /**
     * Each invoke starts one kirimKyc call; repeated calls are not merged.
     */
    operator fun invoke(k: id.valviren.co.feature.akun.IsianKyc) { v.kirimKyc(k) }
}
