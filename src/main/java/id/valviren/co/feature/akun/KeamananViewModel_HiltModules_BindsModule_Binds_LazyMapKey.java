/*
 * Holds the KeamananViewModel class name used as the BindsModule map key, and the typed field
 * keeps that class referenced.
 */
package id.valviren.co.feature.akun;

public final class KeamananViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KeamananViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.akun.KeamananViewModel";

  private KeamananViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {}
}
