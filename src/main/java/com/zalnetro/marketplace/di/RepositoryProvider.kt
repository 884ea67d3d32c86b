/*
 * Each call creates a new repository and keeps nothing. The ApiService underneath comes from
 * ApiServiceProvider's per-URL cache, so repeated calls do not rebuild the HTTP client.
 */
package com.zalnetro.marketplace.di

import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * Repositories for composables that are not injected (MainScreen), over the same ApiService.
 */
object RepositoryProvider {
    fun getProductRepository(userPreferences: UserPreferences): ProductRepository =
        ProductRepository(ApiServiceProvider.createApiService(userPreferences))

    fun getOrderRepository(userPreferences: UserPreferences): OrderRepository =
        OrderRepository(ApiServiceProvider.createApiService(userPreferences))
}
