/*
 * Fetches delivery addresses through the view model into shared list state, then always clears the
 * loading flag.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DeliveryAddress
import timber.log.Timber

internal suspend fun loadDeliveryAddresses(
    viewModel: ProfileViewModel,
    addresses: MutableState<List<DeliveryAddress>>,
    isLoading: MutableState<Boolean>
) {
    try {
        when (val result = viewModel.getDeliveryAddresses()) {
            is NetworkResult.Success -> {
                // A success with null data empties the list instead of keeping old entries.
                addresses.value = result.data ?: emptyList()
            }
            is NetworkResult.Error -> {
                // On an error the previous list is kept, and only a log entry is written.
                Timber.e("Failed to load addresses: ${result.message}")
            }
            else -> {}
        }
    } catch (e: Exception) {
        Timber.e(e, "Exception loading addresses")
    } finally {
        // Because this is in finally, the flag drops after success, an error, any other result or
        // a thrown exception.
        isLoading.value = false
    }
}
