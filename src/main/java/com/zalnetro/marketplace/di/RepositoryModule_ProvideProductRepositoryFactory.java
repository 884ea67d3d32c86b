/*
 * Wraps RepositoryModule's ProductRepository provider method as a Dagger Factory. Every get call
 * resolves an ApiService from the held provider and passes it to RepositoryModule.INSTANCE, and a
 * null result is refused before it is returned.
 */
package com.zalnetro.marketplace.di;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideProductRepositoryFactory implements Factory<ProductRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public RepositoryModule_ProvideProductRepositoryFactory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ProductRepository get() {
    return provideProductRepository(apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideProductRepositoryFactory create(
      Provider<ApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideProductRepositoryFactory(apiServiceProvider);
  }

  public static ProductRepository provideProductRepository(ApiService apiService) {
    // checkNotNullFromProvides throws a NullPointerException when the module method yields null,
    // so consumers of ProductRepository can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideProductRepository(apiService));
  }
}
