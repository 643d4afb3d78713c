/*
 * Registers DetailBatchViewModel in two Dagger multibound maps under the same lazy class key.
 * BindsModule maps the key to the injected view model, typed as ViewModel. KeyModule maps the key
 * to the constant boolean true.
 */
package id.valviren.co.feature.transfer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DetailBatchViewModel_HiltModules {
  private DetailBatchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DetailBatchViewModel.class)
    public abstract ViewModel binds(DetailBatchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DetailBatchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
