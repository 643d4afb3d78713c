package id.valviren.co.navigasi

import kotlin.jvm.internal.AdaptedFunctionReference

/** Referensi fungsi ke [AkarViewModel.keluarDariKunci]. */
private class KeluarDariKunciRef(target: AkarViewModel) :
  AdaptedFunctionReference(0, target, AkarViewModel::class.java, "keluarDariKunci", "keluarDariKunci()Lkotlinx/coroutines/Job;", 8),
  Function0<Any?> {
  /**
   * Launches logout then unlock; the Job is dropped, so callers cannot await completion.
   */
  override fun invoke() { (receiver as AkarViewModel).keluarDariKunci() }
}
