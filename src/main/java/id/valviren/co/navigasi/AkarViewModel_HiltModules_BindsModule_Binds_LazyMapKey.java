/*
 * Holds the class-name string used as the lazy map key for the binds entry, with a field typed as
 * that same class.
 */
package id.valviren.co.navigasi;

public final class AkarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AkarViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.navigasi.AkarViewModel";

  private AkarViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
