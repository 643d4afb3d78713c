/*
 * Supplies, as a Dagger Factory, the boolean returned by
 * KunciPinViewModel_HiltModules.KeyModule.provide; the factory has no fields, so create hands out
 * one shared instance.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KunciPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KunciPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KunciPinViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder class is loaded, and INSTANCE built, only on the first create call, through
  // JVM class initialization.
  private static final class InstanceHolder {
    static final KunciPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KunciPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
