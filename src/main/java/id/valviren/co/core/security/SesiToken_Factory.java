/*
 * Supplies SesiToken objects to Dagger. On each get it resolves a BrankasToken from the stored
 * provider and passes it to the SesiToken constructor through newInstance.
 */
package id.valviren.co.core.security;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SesiToken_Factory implements Factory<SesiToken> {
  private final Provider<BrankasToken> brankasProvider;

  private SesiToken_Factory(Provider<BrankasToken> brankasProvider) {
    this.brankasProvider = brankasProvider;
  }

  @Override
  public SesiToken get() {
    return newInstance(brankasProvider.get());
  }

  public static SesiToken_Factory create(Provider<BrankasToken> brankasProvider) {
    return new SesiToken_Factory(brankasProvider);
  }

  public static SesiToken newInstance(BrankasToken brankas) {
    return new SesiToken(brankas);
  }
}
