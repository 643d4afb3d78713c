/*
 * Holds the AkunViewModel class name used as the KeyModule map key, and the typed field keeps that
 * class referenced.
 */
package id.valviren.co.feature.akun;

public final class AkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AkunViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.akun.AkunViewModel";

  private AkunViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {}
}
