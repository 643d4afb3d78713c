/*
 * Wraps KeyModule.provide, which returns true, as a Dagger Factory of Boolean. The get method
 * boxes that result, and create returns one shared instance because the class holds no state.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PengaturanAplikasiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PengaturanAplikasiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PengaturanAplikasiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built by JVM class initialization the first time create reaches InstanceHolder.
     */
    static final PengaturanAplikasiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PengaturanAplikasiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
