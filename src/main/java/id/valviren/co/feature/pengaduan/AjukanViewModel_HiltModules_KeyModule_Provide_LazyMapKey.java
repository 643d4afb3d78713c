/*
 * Holds the class-name string that keys KeyModule's map entry, and a field typed to
 * AjukanViewModel that keeps that class referenced.
 */
package id.valviren.co.feature.pengaduan;

public final class AjukanViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "id.valviren.co.feature.pengaduan.AjukanViewModel";

  static AjukanViewModel keepFieldType;

  private AjukanViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
