package id.valviren.co.feature.developer;

public final class KredensialViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field that keeps the view model class tied to the string key below.
   */
  static KredensialViewModel keepFieldType;

  /**
   * A unique name for the mapped type {@link KredensialViewModel}.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.developer.KredensialViewModel";

  private KredensialViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
