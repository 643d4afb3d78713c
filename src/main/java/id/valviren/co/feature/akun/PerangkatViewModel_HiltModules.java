/*
 * Registers PerangkatViewModel under one lazy class key in two Dagger maps: BindsModule maps it to
 * the view model binding, and KeyModule maps it to true.
 */
package id.valviren.co.feature.akun;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PerangkatViewModel_HiltModules {
  private PerangkatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PerangkatViewModel.class)
    public abstract ViewModel binds(PerangkatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PerangkatViewModel.class)
    public static boolean provide() {

      // The value is constant, so the entry records only that the key is present.
      return true;
    }
  }
}
