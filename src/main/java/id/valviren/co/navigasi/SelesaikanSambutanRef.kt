package id.valviren.co.navigasi

import kotlin.jvm.internal.AdaptedFunctionReference

/** Referensi fungsi ke [AkarViewModel.selesaikanSambutan]. */
private class SelesaikanSambutanRef(target: AkarViewModel) :
  AdaptedFunctionReference(0, target, AkarViewModel::class.java, "selesaikanSambutan", "selesaikanSambutan()Lkotlinx/coroutines/Job;", 8),
  Function0<Any?> {
  /**
   * The returned Job is dropped, as a () -> Unit callback drops it.
   */
  override fun invoke() { (receiver as AkarViewModel).selesaikanSambutan() }
}
