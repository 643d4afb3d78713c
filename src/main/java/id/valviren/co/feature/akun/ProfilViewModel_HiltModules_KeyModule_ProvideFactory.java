/*
 * Exposes KeyModule.provide, which returns true, as a Dagger Factory of Boolean. The get method
 * boxes the result, and create returns one shared stateless instance.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfilViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfilViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfilViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built by JVM class initialization when create first touches InstanceHolder.
     */
    static final ProfilViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfilViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
