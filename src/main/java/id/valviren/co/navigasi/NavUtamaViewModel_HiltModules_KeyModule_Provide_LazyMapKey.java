/*
 * Holds the class-name string used as the lazy map key for the boolean key entry, alongside a
 * field typed as that class.
 */
package id.valviren.co.navigasi;

public final class NavUtamaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NavUtamaViewModel keepFieldType;

  public static String lazyClassKeyName = "id.valviren.co.navigasi.NavUtamaViewModel";

  private NavUtamaViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
