package id.valviren.co.feature.notifikasi;

public final class NotifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field that keeps the view model class tied to the string key below.
   */
  static NotifikasiViewModel keepFieldType;

  /**
   * A unique name for the mapped type {@link NotifikasiViewModel}.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.notifikasi.NotifikasiViewModel";

  private NotifikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
