/*
 * Supplies AktivitasViewModel objects to Dagger from providers of RepositoriAkun and
 * PreferensiAplikasi. create stores both providers, and each get resolves them and passes the
 * results to newInstance, which calls the view model's constructor.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;

public final class AktivitasViewModel_Factory implements Factory<AktivitasViewModel> {
  private final Provider<RepositoriAkun> repoProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private AktivitasViewModel_Factory(Provider<RepositoriAkun> repoProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    this.repoProvider = repoProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public AktivitasViewModel get() {
    // Builds a new view model per call, and the repository is resolved before the preferences.
    return newInstance(repoProvider.get(), prefProvider.get());
  }

  public static AktivitasViewModel_Factory create(Provider<RepositoriAkun> repoProvider,
      Provider<PreferensiAplikasi> prefProvider) {
    return new AktivitasViewModel_Factory(repoProvider, prefProvider);
  }

  public static AktivitasViewModel newInstance(RepositoriAkun repo, PreferensiAplikasi pref) {
    return new AktivitasViewModel(repo, pref);
  }
}
