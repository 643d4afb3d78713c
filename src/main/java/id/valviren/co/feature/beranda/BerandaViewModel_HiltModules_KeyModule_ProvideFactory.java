/*
 * Supplies the KeyModule map value as a Dagger factory. get boxes the result of provide, which
 * delegates to KeyModule.provide, and create always returns the same shared instance.
 */
package id.valviren.co.feature.beranda;

import dagger.internal.Factory;

public final class BerandaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BerandaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BerandaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes INSTANCE once, on the first create call.
   */
  private static final class InstanceHolder {
    static final BerandaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BerandaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
