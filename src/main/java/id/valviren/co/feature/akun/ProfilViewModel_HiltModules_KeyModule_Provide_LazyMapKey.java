package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of ProfilViewModel.
 */
@SuppressWarnings("ALL")
public final class ProfilViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The class name of ProfilViewModel.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.akun.ProfilViewModel";

  /**
   * Field of type ProfilViewModel that keeps the type referenced.
   */
  @SuppressWarnings("unused")
  static ProfilViewModel keepFieldType;

  /**
   * Never instantiated. Update the key name above if ProfilViewModel is renamed or moved.
   */
  private ProfilViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
