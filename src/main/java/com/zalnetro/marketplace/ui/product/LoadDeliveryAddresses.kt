/*
 * Fetches the user's delivery addresses, publishes them into Compose state and chooses a
 * selection, then clears the loading flag whatever the outcome.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.utils.UserPreferences

internal suspend fun loadDeliveryAddresses(
    addressRepository: AddressRepository,
    userPreferences: UserPreferences,
    deliveryAddresses: MutableState<List<DeliveryAddress>>,
    selectedDeliveryAddress: MutableState<DeliveryAddress?>,
    isLoadingAddresses: MutableState<Boolean>
) {
    try {
        when (val result = addressRepository.getDeliveryAddresses(userPreferences.userId, userPreferences)) {
            is NetworkResult.Success -> {
                // A successful result with null data becomes an empty list, which leaves the
                // selection null below.
                deliveryAddresses.value = result.data ?: emptyList()
                val defaultAddress = deliveryAddresses.value.find { it.isDefault }
                // Prefers the first address marked default: [A, B(default)] selects B, while [A,
                // B] with no default selects A.
                selectedDeliveryAddress.value = defaultAddress ?: deliveryAddresses.value.firstOrNull()
            }
            is NetworkResult.Error -> {}
            is NetworkResult.Loading -> {}
        }
    } catch (e: Exception) {
        // On failure the current address list is kept
    } finally {
        // Runs after success, error results and thrown exceptions alike, so the spinner is
        // switched off in every case.
        isLoadingAddresses.value = false
    }
}
