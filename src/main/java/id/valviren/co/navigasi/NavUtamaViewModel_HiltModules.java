/*
 * Registers NavUtamaViewModel in two maps under the same lazy class key. BindsModule maps the key
 * to the view model so it can be built by injection. KeyModule places true under that key in a
 * boolean map.
 */
package id.valviren.co.navigasi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NavUtamaViewModel_HiltModules {
  private NavUtamaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NavUtamaViewModel.class)
    public abstract ViewModel binds(NavUtamaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NavUtamaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
