package id.valviren.co.navigasi

import kotlin.jvm.internal.FunctionReferenceImpl

/** Referensi fungsi ke [AkarViewModel.tutupSaran]. */
private class TutupSaranRef(target: AkarViewModel) :
  FunctionReferenceImpl(0, target, AkarViewModel::class.java, "tutupSaran", "tutupSaran()V", 0),
  Function0<Any?> {
  /**
   * Calls tutupSaran on the bound view model; nothing is returned to callers.
   */
  override fun invoke() { (receiver as AkarViewModel).tutupSaran() }
}
