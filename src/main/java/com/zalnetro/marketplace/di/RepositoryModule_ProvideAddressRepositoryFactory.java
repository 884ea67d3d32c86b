/*
 * Adapts RepositoryModule's provider method for AddressRepository to Dagger's Factory interface.
 * The get method resolves an ApiService from the held provider and delegates to the static
 * RepositoryModule.INSTANCE, then null-checks the result before returning it.
 */
package com.zalnetro.marketplace.di;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.data.repository.AddressRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideAddressRepositoryFactory implements Factory<AddressRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public RepositoryModule_ProvideAddressRepositoryFactory(
      Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AddressRepository get() {
    return provideAddressRepository(apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideAddressRepositoryFactory create(
      Provider<ApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideAddressRepositoryFactory(apiServiceProvider);
  }

  public static AddressRepository provideAddressRepository(ApiService apiService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null AddressRepository never reaches a consumer.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAddressRepository(apiService));
  }
}
