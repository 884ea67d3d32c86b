/*
 * Provides one singleton of each repository in the SingletonComponent, all built over the injected
 * ApiService. MessageRepository is the only one that also receives UserPreferences.
 */
package com.zalnetro.marketplace.di

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.data.repository.DemandRepository
import com.zalnetro.marketplace.data.repository.MessageRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideAddressRepository(apiService: ApiService): AddressRepository = AddressRepository(apiService)

    @Provides
    @Singleton
    fun provideDemandRepository(apiService: ApiService): DemandRepository = DemandRepository(apiService)

    /**
     * Its UserPreferences is the singleton from NetworkModule.
     */
    @Provides
    @Singleton
    fun provideMessageRepository(apiService: ApiService, userPreferences: UserPreferences): MessageRepository =
        MessageRepository(apiService, userPreferences)

    /**
     * This instance is separate from the OrderRepository that RepositoryProvider creates, although
     * both use the ApiService that ApiServiceProvider caches for the same URL.
     */
    @Provides
    @Singleton
    fun provideOrderRepository(apiService: ApiService): OrderRepository = OrderRepository(apiService)

    /**
     * The same holds for ProductRepository and the copy RepositoryProvider creates.
     */
    @Provides
    @Singleton
    fun provideProductRepository(apiService: ApiService): ProductRepository = ProductRepository(apiService)
}
