/*
 * Registers KunciViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * maps the class to the view model as a ViewModel, and KeyModule maps it to true.
 */
package id.valviren.co.feature.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KunciViewModel_HiltModules {
  private KunciViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger uses the KunciViewModel binding as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KunciViewModel.class)
    public abstract ViewModel binds(KunciViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so only the class key distinguishes this entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KunciViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
