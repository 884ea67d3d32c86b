/*
 * Builds FarmerOrderListViewModel objects for Dagger: each get() pulls an OrderRepository from the
 * stored provider and passes it to the view model constructor through newInstance.
 */
package com.zalnetro.marketplace.ui.order;

import com.zalnetro.marketplace.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FarmerOrderListViewModel_Factory implements Factory<FarmerOrderListViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public FarmerOrderListViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public FarmerOrderListViewModel get() {
    // The provider is asked again on every call, so whether view models share one repository
    // depends on how that provider is scoped.
    return newInstance(orderRepositoryProvider.get());
  }

  public static FarmerOrderListViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new FarmerOrderListViewModel_Factory(orderRepositoryProvider);
  }

  public static FarmerOrderListViewModel newInstance(OrderRepository orderRepository) {
    return new FarmerOrderListViewModel(orderRepository);
  }
}
