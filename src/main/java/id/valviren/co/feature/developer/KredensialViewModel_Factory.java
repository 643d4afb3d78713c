/*
 * Builds KredensialViewModel objects for Dagger: each get() call pulls one RepositoriDeveloper and
 * one PreferensiAplikasi from the stored providers and passes them through newInstance to the
 * constructor. The constructor is private, so callers obtain the factory through create.
 */
package id.valviren.co.feature.developer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriDeveloper;

public final class KredensialViewModel_Factory implements Factory<KredensialViewModel> {
  private final Provider<RepositoriDeveloper> repoProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private KredensialViewModel_Factory(Provider<RepositoriDeveloper> repoProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    this.repoProvider = repoProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public KredensialViewModel get() {
    // Both providers are asked again on every call and nothing is cached here, so whether the
    // repository or preferences object is shared depends on how those providers are scoped.
    return newInstance(repoProvider.get(), prefProvider.get());
  }

  public static KredensialViewModel_Factory create(Provider<RepositoriDeveloper> repoProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    return new KredensialViewModel_Factory(repoProvider, prefProvider);
  }

  public static KredensialViewModel newInstance(RepositoriDeveloper repo,
      PreferensiAplikasi pref) {
    return new KredensialViewModel(repo, pref);
  }
}
