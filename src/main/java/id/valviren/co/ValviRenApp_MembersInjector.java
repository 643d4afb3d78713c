/*
 * Holds one provider for each injected field of ValviRenApp. injectMembers asks each provider for
 * a value and writes it into the instance in a fixed order: pref, sesi, pin, then workerFactory.
 */
package id.valviren.co;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.security.PinAplikasi;
import id.valviren.co.core.security.SesiToken;

/**
 * Sets the four injected fields of ValviRenApp. Those fields must stay non-private because the
 * static setters assign them directly.
 */
public final class ValviRenApp_MembersInjector implements MembersInjector<ValviRenApp> {
  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<SesiToken> sesiProvider;

  private final Provider<PinAplikasi> pinProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private ValviRenApp_MembersInjector(Provider<PreferensiAplikasi> prefProvider,
      Provider<SesiToken> sesiProvider, Provider<PinAplikasi> pinProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.prefProvider = prefProvider;
    this.sesiProvider = sesiProvider;
    this.pinProvider = pinProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  /**
   * The values are fetched only at injection time. Whether a get() returns a shared instance or a
   * new one depends on how that type's binding is scoped.
   */
  @Override
  public void injectMembers(ValviRenApp instance) {
    injectPref(instance, prefProvider.get());
    injectSesi(instance, sesiProvider.get());
    injectPin(instance, pinProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * This only wraps the providers, and nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<ValviRenApp> create(Provider<PreferensiAplikasi> prefProvider,
      Provider<SesiToken> sesiProvider, Provider<PinAplikasi> pinProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new ValviRenApp_MembersInjector(prefProvider, sesiProvider, pinProvider, workerFactoryProvider);
  }

  /**
   * The static setters let a component assign one field directly without first creating an
   * injector instance.
   */
  public static void injectPref(ValviRenApp instance, PreferensiAplikasi pref) {
    instance.pref = pref;
  }

  public static void injectSesi(ValviRenApp instance, SesiToken sesi) {
    instance.sesi = sesi;
  }

  public static void injectPin(ValviRenApp instance, PinAplikasi pin) {
    instance.pin = pin;
  }

  public static void injectWorkerFactory(ValviRenApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
