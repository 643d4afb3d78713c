/*
 * Holds the AktivitasViewModel class name used as the BindsModule map key, and the typed field
 * keeps that class referenced.
 */
package id.valviren.co.feature.akun;

public final class AktivitasViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AktivitasViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.akun.AktivitasViewModel";

  private AktivitasViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {}
}
