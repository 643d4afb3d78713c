/*
 * Holds the class-name string used as the lazy key of the ViewModel binding, and a field typed to
 * DaftarTiketViewModel that keeps that class referenced.
 */
package id.valviren.co.feature.pengaduan;

public final class DaftarTiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "id.valviren.co.feature.pengaduan.DaftarTiketViewModel";

  static DaftarTiketViewModel keepFieldType;

  private DaftarTiketViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
