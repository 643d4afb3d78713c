package id.valviren.co.feature.developer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.valviren.co.core.data.RepositoriDeveloper;

/**
 * Creates a WebhookViewModel around a RepositoriDeveloper that get() fetches from the stored
 * provider on each call. The constructor is private, so create supplies the provider, and
 * newInstance accepts a repository directly.
 */
public final class WebhookViewModel_Factory implements Factory<WebhookViewModel> {
  private final Provider<RepositoriDeveloper> repoProvider;

  private WebhookViewModel_Factory(Provider<RepositoriDeveloper> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WebhookViewModel get() {
    // No caching happens here, so each call yields a separate view model.
    return newInstance(repoProvider.get());
  }

  public static WebhookViewModel_Factory create(Provider<RepositoriDeveloper> repoProvider) {
    return new WebhookViewModel_Factory(repoProvider);
  }

  public static WebhookViewModel newInstance(RepositoriDeveloper repo) {
    return new WebhookViewModel(repo);
  }
}
