/*
 * Loads one page of demand requests through the repository and hands the caller just the list of
 * items, keeping the success, error or loading outcome. Each call logs its parameters and outcome
 * to Logcat. The class keeps no state between calls, so the caller picks each page by passing page
 * and perPage every time.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.lifecycle.ViewModel
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.repository.DemandRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel to browse demand requests
 */
@HiltViewModel
class ViewDemandRequestsViewModel @Inject constructor(
    private val demandRepository: DemandRepository
) : ViewModel() {

    /**
     * Browse demand requests, optionally filtered by product and district
     */
    suspend fun browseDemands(
        productName: String? = null,
        district: String? = null,
        page: Int = 1,
        perPage: Int = 20
    ): NetworkResult<List<DemandRequest>> {
        android.util.Log.d("ViewDemandRequestsViewModel", "🔍 browseDemands called with params:")
        android.util.Log.d("ViewDemandRequestsViewModel", "   productName: $productName")
        android.util.Log.d("ViewDemandRequestsViewModel", "   district: $district")
        android.util.Log.d("ViewDemandRequestsViewModel", "   page: $page, perPage: $perPage")
        
        // The leading argument is always null here, while the product and district filters and the
        // paging values are forwarded exactly as received.
        val result = demandRepository.browseDemands(
            null,
            productName = productName,
            district = district,
            page = page,
            perPage = perPage
        )
        
        android.util.Log.d("ViewDemandRequestsViewModel", "📦 Repository result: ${result::class.simpleName}")
        
        // Each case is rebuilt rather than returned, because the repository's success payload is a
        // page object whose items are unwrapped here, so the result type changes.
        return when (result) {
            is NetworkResult.Success -> {
                android.util.Log.d("ViewDemandRequestsViewModel", "✅ Success: ${result.data.items.size} items")
                NetworkResult.Success(result.data.items)
            }
            is NetworkResult.Error -> {
                android.util.Log.e("ViewDemandRequestsViewModel", "❌ Error: ${result.message}")
                NetworkResult.Error(result.message)
            }
            is NetworkResult.Loading -> {
                android.util.Log.d("ViewDemandRequestsViewModel", "⏳ Loading...")
                NetworkResult.Loading()
            }
        }
    }
}
