/*
 * Holds the KunciPinViewModel class name used as the BindsModule map key, and the typed field
 * keeps that class referenced.
 */
package id.valviren.co.feature.akun;

public final class KunciPinViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KunciPinViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.akun.KunciPinViewModel";

  private KunciPinViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {}
}
