/*
 * Registers KeamananViewModel in two Dagger maps keyed by its class through LazyClassKey.
 * BindsModule maps the key to the instance, typed as ViewModel, and KeyModule maps the same key to
 * true.
 */
package id.valviren.co.feature.akun;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KeamananViewModel_HiltModules {
  private KeamananViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(KeamananViewModel.class)
    public abstract ViewModel binds(KeamananViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(KeamananViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
