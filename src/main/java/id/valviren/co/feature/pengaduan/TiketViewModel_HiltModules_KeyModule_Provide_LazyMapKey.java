/*
 * Holds the class-name string that lazily keys KeyModule's entry, and a field typed to
 * TiketViewModel that keeps that class referenced.
 */
package id.valviren.co.feature.pengaduan;

public final class TiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "id.valviren.co.feature.pengaduan.TiketViewModel";

  static TiketViewModel keepFieldType;

  private TiketViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
