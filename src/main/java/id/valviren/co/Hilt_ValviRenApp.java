/*
 * Owns the application's root component: the supplier builds it on first request through the
 * component manager, generatedComponent returns it, and onCreate injects the application's fields
 * once before Application.onCreate runs.
 */
package id.valviren.co;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of ValviRenApp: builds the root component on first use and injects the application
 * in onCreate, before any subclass code runs.
 */
public abstract class Hilt_ValviRenApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The component's application Context is this application instance, passed in through
      // ApplicationContextModule.
      return DaggerValviRenApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ValviRenApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so ValviRenApp.onCreate finds every @Inject field set
    // once its super call returns.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // A repeated call does nothing, because the flag is set before injecting.
    if (!injected) {
      injected = true;
      ((ValviRenApp_GeneratedInjector) generatedComponent()).injectValviRenApp(UnsafeCasts.<ValviRenApp>unsafeCast(this));
    }
  }
}
