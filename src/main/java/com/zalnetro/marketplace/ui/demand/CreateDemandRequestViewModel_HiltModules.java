/*
 * Registers CreateDemandRequestViewModel with Hilt's ViewModel lookup. BindsModule places it in
 * the ViewModel map under its fully qualified class name, and KeyModule contributes that same name
 * to the key set. The two strings match, and both must change together.
 */
package com.zalnetro.marketplace.ui.demand;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreateDemandRequestViewModel_HiltModules {
  private CreateDemandRequestViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zalnetro.marketplace.ui.demand.CreateDemandRequestViewModel")
    public abstract ViewModel binds(CreateDemandRequestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zalnetro.marketplace.ui.demand.CreateDemandRequestViewModel";
    }
  }
}
