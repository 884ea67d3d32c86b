/*
 * Hilt-injected view model that exposes demand creation as a suspend call, forwarding each request
 * to the repository and returning its result unchanged.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.lifecycle.ViewModel
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateDemandRequest
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.repository.DemandRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CreateDemandRequestViewModel @Inject constructor(
    private val demandRepository: DemandRepository
) : ViewModel() {

    /**
     * Create new demand request
     */
    suspend fun createDemand(request: CreateDemandRequest): NetworkResult<DemandRequest> {
        // The result comes straight from the repository, and callers must handle every
        // NetworkResult case it may return.
        return demandRepository.createDemand(request)
    }
}
