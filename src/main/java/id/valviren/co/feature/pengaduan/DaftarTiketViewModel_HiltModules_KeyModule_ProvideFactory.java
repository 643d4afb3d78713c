package id.valviren.co.feature.pengaduan;

import dagger.internal.Factory;

/**
 * Exposes KeyModule's constant true as a Dagger Factory, with get and the static provide both
 * delegating to KeyModule.provide.
 */
public final class DaftarTiketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DaftarTiketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // There is no per-instance state, so one shared factory is returned, built by the JVM when
    // InstanceHolder is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DaftarTiketViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DaftarTiketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DaftarTiketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
