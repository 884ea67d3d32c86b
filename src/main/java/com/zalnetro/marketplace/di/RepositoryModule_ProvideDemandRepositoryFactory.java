/*
 * Wraps RepositoryModule's DemandRepository provider method as a Dagger Factory. Each get resolves
 * an ApiService from the held provider and passes it to RepositoryModule.INSTANCE, and the result
 * is rejected if it is null.
 */
package com.zalnetro.marketplace.di;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.data.repository.DemandRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDemandRepositoryFactory implements Factory<DemandRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public RepositoryModule_ProvideDemandRepositoryFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DemandRepository get() {
    return provideDemandRepository(apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideDemandRepositoryFactory create(
      Provider<ApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideDemandRepositoryFactory(apiServiceProvider);
  }

  public static DemandRepository provideDemandRepository(ApiService apiService) {
    // A null return from the module method raises a NullPointerException here instead of reaching
    // code that depends on DemandRepository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDemandRepository(apiService));
  }
}
