/*
 * Registers LoginViewModel with Hilt's ViewModel lookup. BindsModule adds it to a map of
 * ViewModels keyed by its fully qualified class name, and KeyModule adds the same name to the key
 * set. Both strings are identical, so changing one without the other leaves the map and the key
 * set out of step.
 */
package com.zalnetro.marketplace.ui.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zalnetro.marketplace.ui.auth.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zalnetro.marketplace.ui.auth.login.LoginViewModel";
    }
  }
}
