/*
 * Holds the class-name string that lazily keys the ViewModel binding, and a field typed to
 * TiketViewModel that keeps that class referenced.
 */
package id.valviren.co.feature.pengaduan;

public final class TiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "id.valviren.co.feature.pengaduan.TiketViewModel";

  static TiketViewModel keepFieldType;

  private TiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
