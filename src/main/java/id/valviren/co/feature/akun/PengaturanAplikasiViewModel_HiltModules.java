/*
 * Registers PengaturanAplikasiViewModel under one lazy class key in two Dagger maps: BindsModule
 * maps the key to the view model binding, and KeyModule maps the same key to true.
 */
package id.valviren.co.feature.akun;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PengaturanAplikasiViewModel_HiltModules {
  private PengaturanAplikasiViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PengaturanAplikasiViewModel.class)
    public abstract ViewModel binds(PengaturanAplikasiViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PengaturanAplikasiViewModel.class)
    public static boolean provide() {

      // The value is constant, so this map entry records only that the key is present.
      return true;
    }
  }
}
