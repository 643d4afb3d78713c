/*
 * Declares two Dagger modules keyed lazily by the TiketViewModel class. BindsModule contributes
 * the instance to a ViewModel map, and KeyModule contributes the constant true.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TiketViewModel_HiltModules {
  private TiketViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding has no body, so the injected TiketViewModel itself becomes the ViewModel map
     * value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TiketViewModel.class)
    public abstract ViewModel binds(TiketViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TiketViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
