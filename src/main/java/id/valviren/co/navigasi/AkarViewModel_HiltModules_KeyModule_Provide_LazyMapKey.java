/*
 * Holds the class-name string used as the lazy map key for the boolean key entry, with a field
 * typed as that class.
 */
package id.valviren.co.navigasi;

public final class AkarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AkarViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.navigasi.AkarViewModel";

  private AkarViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
