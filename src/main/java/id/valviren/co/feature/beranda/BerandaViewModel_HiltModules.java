/*
 * Registers BerandaViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the class to the view model as a ViewModel, and KeyModule maps the same class
 * to true.
 */
package id.valviren.co.feature.beranda;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BerandaViewModel_HiltModules {
  private BerandaViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because Dagger uses the BerandaViewModel binding itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BerandaViewModel.class)
    public abstract ViewModel binds(BerandaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this entry carries nothing beyond its class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BerandaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
