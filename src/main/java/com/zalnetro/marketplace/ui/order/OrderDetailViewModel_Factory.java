/*
 * Builds OrderDetailViewModel objects for Dagger from two stored providers. Each get() fetches a
 * MessageRepository and an OrderRepository and passes them, in that order, to the constructor
 * through newInstance. The providers are set once in the constructor and never replaced.
 */
package com.zalnetro.marketplace.ui.order;

import com.zalnetro.marketplace.data.repository.MessageRepository;
import com.zalnetro.marketplace.data.repository.OrderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  public OrderDetailViewModel_Factory(Provider<MessageRepository> messageRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Both providers are asked again on every call, so whether repositories are shared across view
    // models is decided by their bindings and not here.
    return newInstance(messageRepositoryProvider.get(), orderRepositoryProvider.get());
  }

  public static OrderDetailViewModel_Factory create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new OrderDetailViewModel_Factory(messageRepositoryProvider, orderRepositoryProvider);
  }

  /**
   * Skips the providers entirely, so a caller that already holds both repositories can build the
   * view model directly.
   */
  public static OrderDetailViewModel newInstance(MessageRepository messageRepository,
      OrderRepository orderRepository) {
    return new OrderDetailViewModel(messageRepository, orderRepository);
  }
}
