/*
 * Declares two Dagger modules keyed lazily by the StatusLayananViewModel class. BindsModule adds
 * the instance to a ViewModel map, and KeyModule adds the constant true under the same class key.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusLayananViewModel_HiltModules {
  private StatusLayananViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Without a body, this binding simply uses the injected StatusLayananViewModel as the
     * ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StatusLayananViewModel.class)
    public abstract ViewModel binds(StatusLayananViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusLayananViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
