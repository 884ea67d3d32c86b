package com.zalnetro.marketplace.ui.order

import androidx.lifecycle.ViewModel

import com.zalnetro.marketplace.data.repository.OrderRepository

import javax.inject.Inject

/**
 * ViewModel pentru lista de comenzi primite de fermier
 */
class FarmerOrderListViewModel @Inject constructor(
    val orderRepository: OrderRepository
) : ViewModel() {

}
