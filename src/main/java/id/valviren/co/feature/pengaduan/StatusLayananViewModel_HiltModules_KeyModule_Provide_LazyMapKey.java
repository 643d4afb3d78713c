/*
 * Holds the class-name string that keys KeyModule's entry lazily, and a field typed to
 * StatusLayananViewModel that keeps that class referenced.
 */
package id.valviren.co.feature.pengaduan;

public final class StatusLayananViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "id.valviren.co.feature.pengaduan.StatusLayananViewModel";

  static StatusLayananViewModel keepFieldType;

  private StatusLayananViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
