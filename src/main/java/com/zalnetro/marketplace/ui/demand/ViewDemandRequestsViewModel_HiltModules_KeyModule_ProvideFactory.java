/*
 * Exposes the key string from ViewDemandRequestsViewModel_HiltModules.KeyModule as a Dagger
 * Factory. Because the factory is stateless, create always hands back the single INSTANCE kept in
 * InstanceHolder.
 */
package com.zalnetro.marketplace.ui.demand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewDemandRequestsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ViewDemandRequestsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewDemandRequestsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built only when create first loads this holder class, and class initialization
   * ensures that happens once.
   */
  private static final class InstanceHolder {
    private static final ViewDemandRequestsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewDemandRequestsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
