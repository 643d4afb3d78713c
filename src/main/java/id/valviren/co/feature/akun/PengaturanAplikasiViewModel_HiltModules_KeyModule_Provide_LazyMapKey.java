package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of PengaturanAplikasiViewModel.
 */
@SuppressWarnings("ALL")
public final class PengaturanAplikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The class name of PengaturanAplikasiViewModel.
   */
  public static String lazyClassKeyName = "id.valviren.co.feature.akun.PengaturanAplikasiViewModel";

  /**
   * Field of type PengaturanAplikasiViewModel that keeps the type referenced.
   */
  @SuppressWarnings("unused")
  static PengaturanAplikasiViewModel keepFieldType;

  /**
   * Never instantiated. The name string above must track the class's full name exactly, as the
   * BindsModule key does.
   */
  private PengaturanAplikasiViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
