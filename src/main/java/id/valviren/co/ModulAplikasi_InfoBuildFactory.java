/*
 * Provides the InfoBuild from ModulAplikasi.INSTANCE.infoBuild(). The factory needs no inputs, so
 * create() always returns one holder-owned factory.
 */
package id.valviren.co;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import id.valviren.co.core.common.InfoBuild;

public final class ModulAplikasi_InfoBuildFactory implements Factory<InfoBuild> {
  @Override
  public InfoBuild get() {
    return infoBuild();
  }

  public static ModulAplikasi_InfoBuildFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InfoBuild infoBuild() {
    return Preconditions.checkNotNullFromProvides(ModulAplikasi.INSTANCE.infoBuild());
  }

  private static final class InstanceHolder {
    static final ModulAplikasi_InfoBuildFactory INSTANCE = new ModulAplikasi_InfoBuildFactory();
  }
}
