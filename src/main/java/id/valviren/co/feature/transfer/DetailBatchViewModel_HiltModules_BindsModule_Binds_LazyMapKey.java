/*
 * Holds the fully qualified class name used as the lazy map key for the ViewModel entry in
 * BindsModule.
 */
package id.valviren.co.feature.transfer;

public final class DetailBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  private DetailBatchViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }

  public static String lazyClassKeyName = "id.valviren.co.feature.transfer.DetailBatchViewModel";

  static DetailBatchViewModel keepFieldType;
}
