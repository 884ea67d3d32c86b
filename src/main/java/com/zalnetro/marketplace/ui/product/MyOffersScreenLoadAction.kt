/*
 * Wraps the offer load as a no-argument action. Each call launches a coroutine in the given scope
 * that runs loadOffers, which writes the loading flag, offer list and error message into the
 * shared state holders.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MyOffersScreenLoadAction(
    private val coroutineScope: CoroutineScope,
    private val userPreferences: UserPreferences,
    private val repository: ProductRepository,
    private val isLoading: MutableState<Boolean>,
    private val offers: MutableState<List<ProductOffer>>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
  /**
   * Returns at once without waiting for the load. The launched job is discarded, so repeated calls
   * can run overlapping loads.
   */
  override fun invoke() =
      coroutineScope.launch {
        loadOffers(userPreferences, repository, isLoading, offers, errorMessage)
      }.let { Unit }
}
