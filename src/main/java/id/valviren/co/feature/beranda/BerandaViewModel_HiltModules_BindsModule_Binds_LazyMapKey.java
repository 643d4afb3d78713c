/*
 * Holds the fully qualified class name used as the lazy map key for this BindsModule entry,
 * alongside a typed BerandaViewModel field.
 */
package id.valviren.co.feature.beranda;

public final class BerandaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BerandaViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.feature.beranda.BerandaViewModel";

  private BerandaViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
