/*
 * Registers AkarViewModel in two maps under the same lazy class key. BindsModule maps the key to
 * the view model so it can be built by injection. KeyModule puts true under that key in a map of
 * booleans.
 */
package id.valviren.co.navigasi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AkarViewModel_HiltModules {
  private AkarViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AkarViewModel.class)
    public abstract ViewModel binds(AkarViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AkarViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
