package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of KunciPinViewModel.
 */
@SuppressWarnings("ALL")
public final class KunciPinViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The class name of KunciPinViewModel.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.akun.KunciPinViewModel";

  /**
   * Field of type KunciPinViewModel that keeps the type referenced.
   */
  @SuppressWarnings("unused")
  static KunciPinViewModel keepFieldType;

  /**
   * Never instantiated. The key name above must stay equal to KunciPinViewModel's full class name
   * after any rename or move.
   */
  private KunciPinViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
