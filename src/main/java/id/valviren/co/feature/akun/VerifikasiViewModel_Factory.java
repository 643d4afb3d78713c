/*
 * Builds a VerifikasiViewModel for Dagger from an account repository and an Android Context:
 * create stores both providers, and each get call fetches both and passes them to newInstance,
 * which calls the constructor.
 */
package id.valviren.co.feature.akun;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriAkun;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VerifikasiViewModel_Factory implements Factory<VerifikasiViewModel> {
  private final Provider<RepositoriAkun> repoProvider;

  // The Context comes from whatever binding supplies Context in the graph; this factory does not
  // choose which kind of context it gets.
  private final Provider<Context> ctxProvider;

  private VerifikasiViewModel_Factory(Provider<RepositoriAkun> repoProvider,
      Provider<Context> ctxProvider) {
    this.repoProvider = repoProvider;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public VerifikasiViewModel get() {
    // The order must match the constructor, repository first and then context. Every call produces
    // a new view model.
    return newInstance(repoProvider.get(), ctxProvider.get());
  }

  public static VerifikasiViewModel_Factory create(Provider<RepositoriAkun> repoProvider,
      Provider<Context> ctxProvider) {
    return new VerifikasiViewModel_Factory(repoProvider, ctxProvider);
  }

  public static VerifikasiViewModel newInstance(RepositoriAkun repo, Context ctx) {
    return new VerifikasiViewModel(repo, ctx);
  }
}
