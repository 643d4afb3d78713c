/*
 * Registers KredensialViewModel in Hilt's view-model multibinding maps under a LazyClassKey for
 * that class. BindsModule maps the key to the injected instance, typed as ViewModel, and KeyModule
 * maps the same key to true. Neither holder class can be instantiated.
 */
package id.valviren.co.feature.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KredensialViewModel_HiltModules {
  private KredensialViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KredensialViewModel.class)
    public abstract ViewModel binds(KredensialViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KredensialViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
