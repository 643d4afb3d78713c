package id.valviren.co.feature.akun

// Referensi fungsi ke VerifikasiViewModel.simpanBerkas; Job yang dihasilkan diabaikan.
internal class SimpanBerkasRef(private val v: id.valviren.co.feature.akun.VerifikasiViewModel) {
    /**
     * Each invoke starts one simpanBerkas call; repeated calls are not merged.
     */
    operator fun invoke(b: Map<String, Any>) { v.simpanBerkas(b) }
}
