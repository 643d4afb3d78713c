/*
 * Exposes KeyModule's true value as a Dagger factory through one shared instance.
 */
package id.valviren.co.navigasi;

import dagger.internal.Factory;

public final class AkarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AkarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AkarViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when create first reads it, so the single instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    static final AkarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AkarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
