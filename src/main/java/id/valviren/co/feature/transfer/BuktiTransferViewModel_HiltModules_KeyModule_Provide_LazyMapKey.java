/*
 * Holds the fully qualified class name used as the lazy map key for the KeyModule boolean entry.
 */
package id.valviren.co.feature.transfer;

public final class BuktiTransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  private BuktiTransferViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }

  public static String lazyClassKeyName = "id.valviren.co.feature.transfer.BuktiTransferViewModel";

  static BuktiTransferViewModel keepFieldType;
}
