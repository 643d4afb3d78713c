package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of VerifikasiViewModel.
 */
@SuppressWarnings("ALL")
public final class VerifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The class name of VerifikasiViewModel.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.akun.VerifikasiViewModel";

  /**
   * Field of type VerifikasiViewModel that keeps the type referenced.
   */
  @SuppressWarnings("unused")
  static VerifikasiViewModel keepFieldType;

  /**
   * Never instantiated. The name string above must equal VerifikasiViewModel's full class name.
   */
  private VerifikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
