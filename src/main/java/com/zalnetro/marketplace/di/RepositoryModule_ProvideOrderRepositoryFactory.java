/*
 * Adapts RepositoryModule's OrderRepository provider method to Dagger's Factory interface. The get
 * method resolves an ApiService from the held provider on each call and delegates to
 * RepositoryModule.INSTANCE, and the returned repository must not be null.
 */
package com.zalnetro.marketplace.di;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideOrderRepositoryFactory implements Factory<OrderRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public RepositoryModule_ProvideOrderRepositoryFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OrderRepository get() {
    return provideOrderRepository(apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideOrderRepositoryFactory create(
      Provider<ApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideOrderRepositoryFactory(apiServiceProvider);
  }

  public static OrderRepository provideOrderRepository(ApiService apiService) {
    // If the module returns null, a NullPointerException is thrown here, so OrderRepository users
    // never see null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideOrderRepository(apiService));
  }
}
