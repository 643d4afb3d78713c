/*
 * Exposes KeyModule.provide, which returns true, as a Dagger Factory of Boolean. The get method
 * boxes the result, and create returns one shared instance because the class has no state.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PerangkatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PerangkatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PerangkatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on first use of InstanceHolder, through JVM class initialization.
     */
    static final PerangkatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PerangkatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
