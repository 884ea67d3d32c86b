/*
 * Builds the application-wide SingletonC component and injects MarketplaceApplication from it. The
 * component manager holds the supplier below and creates the component through it. onCreate
 * injects first and only then runs Application's onCreate, so injected fields are set when the
 * subclass's onCreate continues after its super call.
 */
package com.zalnetro.marketplace;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base the Hilt Gradle plugin would generate for MarketplaceApplication (hilt-android 2.50):
 * it builds the SingletonC component and injects the application before onCreate.
 */
public abstract class Hilt_MarketplaceApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    // ApplicationContextModule gets this application as the @ApplicationContext binding, for
    // example the context that NetworkModule passes to UserPreferences.
    @Override
    public Object get() {
      return DaggerMarketplaceApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MarketplaceApplication.this))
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
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Guard so that repeated calls inject only once.
    if (!injected) {
      injected = true;
      ((MarketplaceApplication_GeneratedInjector) generatedComponent()).injectMarketplaceApplication(UnsafeCasts.<MarketplaceApplication>unsafeCast(this));
    }
  }
}
