/*
 * Holds the HapusAkunViewModel class name used as the KeyModule map key, and the typed field keeps
 * that class referenced.
 */
package id.valviren.co.feature.akun;

public final class HapusAkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HapusAkunViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.akun.HapusAkunViewModel";

  private HapusAkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {}
}
