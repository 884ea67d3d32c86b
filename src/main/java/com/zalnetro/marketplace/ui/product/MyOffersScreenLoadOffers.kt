/*
 * Fetches the current user's offers from the server and writes the outcome into three state
 * holders: the loading flag, the offer list and the error message.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences

internal suspend fun loadOffers(
    userPreferences: UserPreferences,
    repository: ProductRepository,
    isLoading: MutableState<Boolean>,
    offers: MutableState<List<ProductOffer>>,
    errorMessage: MutableState<String?>,
) {
  try {
    // The loading flag is set before the request and cleared in finally, so it resets whether the
    // call succeeds, returns an error or throws.
    isLoading.value = true
    val result = repository.getMyOffersFromServer(userPreferences.userId)

    when (result) {
      is NetworkResult.Success -> {
        // A success with null data shows an empty list. An error result keeps the previous offers
        // and only sets the message.
        offers.value = result.data ?: emptyList()
        errorMessage.value = null
      }
      is NetworkResult.Error -> errorMessage.value = result.message
      is NetworkResult.Loading -> Unit
    }
  } catch (e: Exception) {
    errorMessage.value = "Failed to load offers: ${e.message}"
  } finally {
    isLoading.value = false
  }
}
