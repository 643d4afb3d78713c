package id.valviren.co.navigasi

import kotlin.jvm.internal.FunctionReferenceImpl

/** Referensi fungsi ke [AkarViewModel.bukaKunci]. */
private class BukaKunciRef(target: AkarViewModel) :
  FunctionReferenceImpl(0, target, AkarViewModel::class.java, "bukaKunci", "bukaKunci()V", 0),
  Function0<Any?> {
  /**
   * Casts the bound receiver back and calls bukaKunci on that instance.
   */
  override fun invoke() { (receiver as AkarViewModel).bukaKunci() }
}
