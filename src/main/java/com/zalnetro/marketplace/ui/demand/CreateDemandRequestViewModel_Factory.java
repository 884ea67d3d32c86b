/*
 * Produces CreateDemandRequestViewModel objects for Dagger. Each get resolves a DemandRepository
 * from the held provider and passes it to newInstance, which calls the constructor. The static
 * create wraps a provider, and newInstance builds from a ready repository.
 */
package com.zalnetro.marketplace.ui.demand;

import com.zalnetro.marketplace.data.repository.DemandRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateDemandRequestViewModel_Factory implements Factory<CreateDemandRequestViewModel> {
  private final Provider<DemandRepository> demandRepositoryProvider;

  public CreateDemandRequestViewModel_Factory(
      Provider<DemandRepository> demandRepositoryProvider) {
    this.demandRepositoryProvider = demandRepositoryProvider;
  }

  @Override
  public CreateDemandRequestViewModel get() {
    // The repository is fetched at call time, so each new view model receives whatever the
    // provider returns at that moment.
    return newInstance(demandRepositoryProvider.get());
  }

  public static CreateDemandRequestViewModel_Factory create(
      Provider<DemandRepository> demandRepositoryProvider) {
    return new CreateDemandRequestViewModel_Factory(demandRepositoryProvider);
  }

  public static CreateDemandRequestViewModel newInstance(DemandRepository demandRepository) {
    return new CreateDemandRequestViewModel(demandRepository);
  }
}
