/*
 * Declares two Dagger modules that add AjukanViewModel to maps keyed lazily by its class.
 * BindsModule puts the instance in as a ViewModel value, and KeyModule puts the constant true
 * under the same key.
 */
package id.valviren.co.feature.pengaduan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AjukanViewModel_HiltModules {
  private AjukanViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding runs no code of its own, because the injected AjukanViewModel itself becomes the
     * map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AjukanViewModel.class)
    public abstract ViewModel binds(AjukanViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AjukanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
