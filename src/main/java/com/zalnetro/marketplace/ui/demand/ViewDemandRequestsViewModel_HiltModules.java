/*
 * Registers ViewDemandRequestsViewModel with Hilt's ViewModel lookup. BindsModule adds it to the
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to the key
 * set. The two string literals are identical and must be kept in step.
 */
package com.zalnetro.marketplace.ui.demand;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ViewDemandRequestsViewModel_HiltModules {
  private ViewDemandRequestsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zalnetro.marketplace.ui.demand.ViewDemandRequestsViewModel")
    public abstract ViewModel binds(ViewDemandRequestsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zalnetro.marketplace.ui.demand.ViewDemandRequestsViewModel";
    }
  }
}
