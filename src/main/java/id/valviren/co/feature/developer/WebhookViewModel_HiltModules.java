/*
 * Places WebhookViewModel into Hilt's view-model multibinding maps under a LazyClassKey for that
 * class. BindsModule binds that key to the injected view model as a ViewModel, and KeyModule binds
 * the same key to true.
 */
package id.valviren.co.feature.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WebhookViewModel_HiltModules {
  private WebhookViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WebhookViewModel.class)
    public abstract ViewModel binds(WebhookViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WebhookViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
