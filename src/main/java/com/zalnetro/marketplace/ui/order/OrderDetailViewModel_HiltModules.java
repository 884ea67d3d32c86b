/*
 * Registers OrderDetailViewModel with Hilt. KeyModule contributes the class name to the view model
 * key set, and BindsModule maps an injected instance to the ViewModel type under the same name, so
 * both halves must agree.
 */
package com.zalnetro.marketplace.ui.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zalnetro.marketplace.ui.order.OrderDetailViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey below must match KeyModule.provide() exactly, or the key set and the map would
     * name different view models.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zalnetro.marketplace.ui.order.OrderDetailViewModel")
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }
}
