/*
 * Sets one offer's favorite flag from the server, falling back to the locally stored value when
 * the request reports an error.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences

internal suspend fun loadFavoriteStatus(
    productRepository: ProductRepository,
    offerId: Int,
    userPreferences: UserPreferences,
    isFavorite: MutableState<Boolean>
) {
    // A Loading result leaves the flag unchanged, and exceptions from this call are not caught
    // here, so they reach the caller.
    when (val result = productRepository.checkFavoriteStatus(offerId, userPreferences)) {
        is NetworkResult.Success -> isFavorite.value = result.data
        // Fall back to the locally stored favorite state
        is NetworkResult.Error -> isFavorite.value = userPreferences.isFavorite(offerId)
        is NetworkResult.Loading -> {}
    }
}
