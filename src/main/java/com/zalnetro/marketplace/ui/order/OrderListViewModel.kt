/*
 * Wraps the repository call for OrderListScreen and holds no state, so every call goes back to the
 * repository. On success it returns a new Success wrapping the orders sorted with
 * OrderByCreatedAtDesc. Error and Loading results pass through unchanged.
 */
package com.zalnetro.marketplace.ui.order

import androidx.lifecycle.ViewModel
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Loads the customer's orders for OrderListScreen, newest first.
 */
@HiltViewModel
class OrderListViewModel @Inject constructor(
    private val orderRepository: OrderRepository
) : ViewModel() {

    /**
     * sortedWith makes a new list, so the repository's own list keeps its order.
     */
    suspend fun loadOrders(customerId: Long): NetworkResult<List<Order>> =
        when (val result = orderRepository.getMyOrders(customerId)) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.sortedWith(OrderByCreatedAtDesc()))
            else -> result
        }
}
