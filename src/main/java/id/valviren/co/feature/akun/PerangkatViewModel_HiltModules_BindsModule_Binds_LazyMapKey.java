package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of PerangkatViewModel.
 */
@SuppressWarnings("ALL")
public final class PerangkatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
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
   * Never instantiated. The key name above must stay equal to PerangkatViewModel's full class
   * name.
   */
  private PerangkatViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
