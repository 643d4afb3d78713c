/*
 * Hands Dagger the Boolean from KeyModule.provide, which returns true. One shared instance lives
 * in InstanceHolder, a nested class the JVM initializes on first access, so create returns the
 * same object each time.
 */
package id.valviren.co.feature.developer;

import dagger.internal.Factory;

public final class KredensialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KredensialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KredensialViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KredensialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KredensialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
