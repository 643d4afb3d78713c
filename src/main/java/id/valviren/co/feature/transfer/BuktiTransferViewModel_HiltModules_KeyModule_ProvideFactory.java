/*
 * Supplies the KeyModule map value, which is always true, through Dagger's Factory interface.
 * create() returns one shared instance held in a nested holder class, which the JVM initialises on
 * first access.
 */
package id.valviren.co.feature.transfer;

import dagger.internal.Factory;

public final class BuktiTransferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BuktiTransferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BuktiTransferViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BuktiTransferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BuktiTransferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
