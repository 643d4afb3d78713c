package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of PerangkatViewModel.
 */
@SuppressWarnings("ALL")
public final class PerangkatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The class name of PerangkatViewModel.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.akun.PerangkatViewModel";

  /**
   * Field of type PerangkatViewModel that keeps the type referenced.
   */
  @SuppressWarnings("unused")
  static PerangkatViewModel keepFieldType;

  /**
   * Never instantiated. Keep the name string above in step with any rename of PerangkatViewModel.
   */
  private PerangkatViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
