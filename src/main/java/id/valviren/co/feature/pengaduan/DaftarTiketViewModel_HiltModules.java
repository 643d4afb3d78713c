/*
 * Declares two Dagger modules keyed lazily by the DaftarTiketViewModel class. BindsModule
 * contributes the instance to a ViewModel map, and KeyModule contributes the constant true under
 * the matching key.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DaftarTiketViewModel_HiltModules {
  private DaftarTiketViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding has no body: the injected DaftarTiketViewModel is itself used as the ViewModel
     * map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DaftarTiketViewModel.class)
    public abstract ViewModel binds(DaftarTiketViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DaftarTiketViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
