/*
 * Builds a ProfilViewModel for Dagger from the account and transfer repositories plus app
 * preferences: create stores three providers, and each get call asks all three for a value and
 * hands them to newInstance.
 */
package id.valviren.co.feature.akun;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.common.PreferensiAplikasi;
import id.valviren.co.core.data.RepositoriAkun;
import id.valviren.co.core.data.RepositoriTransfer;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfilViewModel_Factory implements Factory<ProfilViewModel> {
  private final Provider<RepositoriAkun> repoProvider;

  private final Provider<RepositoriTransfer> transferProvider;

  private final Provider<PreferensiAplikasi> prefProvider;

  private ProfilViewModel_Factory(Provider<RepositoriAkun> repoProvider,
      Provider<RepositoriTransfer> transferProvider, Provider<PreferensiAplikasi> prefProvider) {
    this.repoProvider = repoProvider;
    this.transferProvider = transferProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public ProfilViewModel get() {
    // The order must match the constructor: account repository, transfer repository, then
    // preferences. A new view model results from every call.
    return newInstance(repoProvider.get(), transferProvider.get(), prefProvider.get());
  }

  public static ProfilViewModel_Factory create(Provider<RepositoriAkun> repoProvider,
      Provider<RepositoriTransfer> transferProvider, Provider<PreferensiAplikasi> prefProvider) {
    return new ProfilViewModel_Factory(repoProvider, transferProvider, prefProvider);
  }

  // Static path for callers that already hold the three values and need no providers.
  public static ProfilViewModel newInstance(RepositoriAkun repo, RepositoriTransfer transfer,
      PreferensiAplikasi pref) {
    return new ProfilViewModel(repo, transfer, pref);
  }
}
