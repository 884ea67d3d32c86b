package com.zalnetro.marketplace.ui.order

import androidx.lifecycle.ViewModel

import com.zalnetro.marketplace.data.repository.OrderRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel pentru lista de comenzi primite de fermier
 */
@HiltViewModel
class FarmerOrderListViewModel @Inject constructor(
    val orderRepository: OrderRepository
) : ViewModel() {

}
