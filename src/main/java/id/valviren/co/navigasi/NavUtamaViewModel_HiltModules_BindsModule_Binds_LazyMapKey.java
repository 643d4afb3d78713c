/*
 * Holds the class-name string used as the lazy map key for the binds entry, alongside a field
 * typed as that same class.
 */
package id.valviren.co.navigasi;

public final class NavUtamaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NavUtamaViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.navigasi.NavUtamaViewModel";

  private NavUtamaViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
