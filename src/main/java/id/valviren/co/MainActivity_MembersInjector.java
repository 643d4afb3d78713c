/*
 * Injects MainActivity's fields from two providers: create stores the providers, and each
 * injectMembers call draws one value from each and passes it to the static setters.
 */
package id.valviren.co;

import dagger.MembersInjector;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.security.KunciAplikasi;

/**
 * Sets the two injected fields of MainActivity. Those fields must stay non-private because the
 * static setters assign them directly.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferensiAplikasi> prefProvider;

  private final Provider<KunciAplikasi> kunciProvider;

  private MainActivity_MembersInjector(Provider<PreferensiAplikasi> prefProvider,
      Provider<KunciAplikasi> kunciProvider) {
    this.prefProvider = prefProvider;
    this.kunciProvider = kunciProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // pref is assigned before kunci, and every call asks both providers again, so whether the
    // activity gets shared instances depends on how the providers are scoped.
    injectPref(instance, prefProvider.get());
    injectKunci(instance, kunciProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<PreferensiAplikasi> prefProvider,
      Provider<KunciAplikasi> kunciProvider) {
    return new MainActivity_MembersInjector(prefProvider, kunciProvider);
  }

  /**
   * Public and static, so code that already holds a value can set the field without a provider.
   */
  public static void injectPref(MainActivity instance, PreferensiAplikasi pref) {
    instance.pref = pref;
  }

  public static void injectKunci(MainActivity instance, KunciAplikasi kunci) {
    instance.kunci = kunci;
  }
}
