/*
 * Dagger factory for the flag from KeyModule. create returns one shared instance from a holder
 * class, and get boxes the true that KeyModule.provide returns.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;

public final class AkunViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AkunViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AkunViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class loads on the first create call, so INSTANCE is built once, at that point.
   */
  private static final class InstanceHolder {
    static final AkunViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AkunViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
