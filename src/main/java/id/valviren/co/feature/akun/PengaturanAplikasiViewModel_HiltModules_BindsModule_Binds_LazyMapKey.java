package id.valviren.co.feature.akun;

/**
 * Holds the @LazyClassKey name of PengaturanAplikasiViewModel.
 */
@SuppressWarnings("ALL")
public final class PengaturanAplikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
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
   * Never instantiated. The key name above must match PengaturanAplikasiViewModel's full class
   * name or the lazy lookup misses.
   */
  private PengaturanAplikasiViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
