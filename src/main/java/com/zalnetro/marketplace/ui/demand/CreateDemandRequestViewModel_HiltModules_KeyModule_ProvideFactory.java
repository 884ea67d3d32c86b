/*
 * Exposes the key string from CreateDemandRequestViewModel_HiltModules.KeyModule as a Dagger
 * Factory. The factory holds no state, so create always returns the one INSTANCE held in
 * InstanceHolder.
 */
package com.zalnetro.marketplace.ui.demand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreateDemandRequestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreateDemandRequestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CreateDemandRequestViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder defers building INSTANCE until create first touches it, and class
   * initialization ensures the instance is built once.
   */
  private static final class InstanceHolder {
    private static final CreateDemandRequestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateDemandRequestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
