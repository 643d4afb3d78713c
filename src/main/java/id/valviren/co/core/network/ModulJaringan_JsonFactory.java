/*
 * Provides the shared kotlinx Json instance from ModulJaringan.INSTANCE.json(). The factory needs
 * no inputs, so create() always returns one holder-owned factory.
 */
package id.valviren.co.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class ModulJaringan_JsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return json();
  }

  public static ModulJaringan_JsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json json() {
    return Preconditions.checkNotNullFromProvides(ModulJaringan.INSTANCE.json());
  }

  /**
   * The JVM initialises this nested class only on first access. That gives a single factory
   * instance without explicit locking.
   */
  private static final class InstanceHolder {
    static final ModulJaringan_JsonFactory INSTANCE = new ModulJaringan_JsonFactory();
  }
}
