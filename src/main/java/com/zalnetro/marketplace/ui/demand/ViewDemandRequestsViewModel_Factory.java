/*
 * Produces ViewDemandRequestsViewModel objects for Dagger. Each get resolves a DemandRepository
 * from the held provider and hands it to newInstance, which calls the constructor. The static
 * create wraps a provider, and newInstance builds from a repository already in hand.
 */
package com.zalnetro.marketplace.ui.demand;

import com.zalnetro.marketplace.data.repository.DemandRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewDemandRequestsViewModel_Factory implements Factory<ViewDemandRequestsViewModel> {
  private final Provider<DemandRepository> demandRepositoryProvider;

  public ViewDemandRequestsViewModel_Factory(
      Provider<DemandRepository> demandRepositoryProvider) {
    this.demandRepositoryProvider = demandRepositoryProvider;
  }

  @Override
  public ViewDemandRequestsViewModel get() {
    // A new view model is constructed on every call, and the repository is requested from the
    // provider each time.
    return newInstance(demandRepositoryProvider.get());
  }

  public static ViewDemandRequestsViewModel_Factory create(
      Provider<DemandRepository> demandRepositoryProvider) {
    return new ViewDemandRequestsViewModel_Factory(demandRepositoryProvider);
  }

  public static ViewDemandRequestsViewModel newInstance(DemandRepository demandRepository) {
    return new ViewDemandRequestsViewModel(demandRepository);
  }
}
