/*
 * Fetches demands through the view model and writes the outcome into shared Compose state: the
 * list on success, the message on error, and the loading flag throughout.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DemandRequest

internal suspend fun loadDemands(
    viewModel: ViewDemandRequestsViewModel,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    allDemands: MutableState<List<DemandRequest>>
) {
    isLoading.value = true
    errorMessage.value = null
    when (val result = viewModel.browseDemands()) {
        is NetworkResult.Success -> {
            allDemands.value = result.data
            isLoading.value = false
        }
        is NetworkResult.Error -> {
            errorMessage.value = result.message
            isLoading.value = false
        }
        is NetworkResult.Loading -> {
            // A Loading result leaves the loading flag on and keeps the previous list.
            isLoading.value = true
        }
    }
}
